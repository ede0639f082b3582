package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.persistence.KeyType;
import com.lorvemex.core.servers.IListMetaData;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * How an entity is stored: its table and version, its columns, its child tables, its indexes, and the metadata of
 * the lists of its server.
 */
public interface IEntityMapping extends IEntity
{
    public IVersion getVersion();

    public void setVersion(IVersion version);

    public QName getMappedEntityQName();

    public void setMappedEntityQName(QName entityQName);

    public QName getMappedEntityKeyQName();

    public void setMappedEntityKeyQName(QName keyQName);

    public String getTableName();

    public void setTableName(String tableName);

    public KeyType getPrimaryKeyType();

    public void setPrimaryKeyType(KeyType keyType);

    public List<IPropertyMapping> getPropertyMappings();

    /**
     * @param propertyName
     *            A property path.
     * @return Its mapping, or null.
     */
    public IPropertyMapping getPropertyMapping(String propertyName);

    /**
     * @param columnName
     *            A column name (any case).
     * @return Its mapping, or null.
     */
    public IPropertyMapping getColumnMapping(String columnName);

    public List<ICollectionMapping> getCollectionMappings();

    /**
     * @param id
     *            A collection mapping identifier.
     * @return The collection mapping, or null.
     */
    public ICollectionMapping getCollectionMapping(String id);

    public List<IIndex> getIndexes();

    public void addIndex(IIndex index);

    /**
     * @param listName
     *            The name of a list method of the entity's server.
     * @return Its metadata, or null.
     */
    public IListMetaData getListMetaData(String listName);

    /**
     * @return The property that records when an entity last changed, which exports and purges filter on; null
     *         for "lastUpdated".
     */
    public String getTimestampProperty();

    /**
     * @return The name of the class of the entity's server, or null for the plain database server.
     */
    public String getServerClassName();
}
