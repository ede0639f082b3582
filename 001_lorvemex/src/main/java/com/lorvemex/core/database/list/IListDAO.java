package com.lorvemex.core.database.list;

import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.servers.IListMetaData;

import javax.xml.namespace.QName;

/**
 * A list of a server's entities, read from the database.
 */
public interface IListDAO extends IListFeederDAO
{
    /**
     * @return The name of the list method the list is for.
     */
    public String getName();

    /**
     * @param name
     *            The name of the list method the list is for.
     */
    public void setName(String name);

    public void setListMetaData(IListMetaData listMetaData);

    public void setEntityQName(QName entityQName);

    /**
     * @param cacheable
     *            Whether rows may be served from a cache.
     */
    public void setCacheable(boolean cacheable);

    /**
     * @param useSpecifiedDataColumnsOnly
     *            Whether only the data columns are selected (no key columns).
     */
    public void setUseSpecifiedDataColumnsOnly(boolean useSpecifiedDataColumnsOnly);

    /**
     * @param groupByProperties
     *            The properties the rows are grouped by.
     */
    public void setGroupByProperties(String[] groupByProperties);

    /**
     * @param filterId
     *            The identifier of a custom query filter.
     * @param type
     *            The data type its value is bound as.
     */
    public void setCustomQueryFilterDataType(String filterId, DataType type);

    /**
     * @param sql
     *            A query that stands in for the entity's table: the list selects from it, and its columns are named
     *            as the mapped columns (joined columns as FilterQueryBuilder.getJoinedColumnAlias).
     */
    public void setSql(String sql);

    /**
     * @param selectOutputColumnSql
     *            The select clause applied to the query of {@link #setSql(String)}.
     */
    public void setSelectOutputColumnSql(String selectOutputColumnSql);

    /**
     * @param column
     *            A column of the query of {@link #setSql(String)} that no mapping names.
     * @param type
     *            Its data type.
     */
    public void setDerivedColumnType(String column, DataType type);
}
