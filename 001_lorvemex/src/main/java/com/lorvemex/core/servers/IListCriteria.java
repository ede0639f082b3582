package com.lorvemex.core.servers;

import com.lorvemex.core.listFilters.IListFilter;

import java.util.List;

/**
 * What a list is asked for: the filters that rows must pass, the order of the rows, the columns they are grouped
 * by, the page and the largest number of rows.
 */
public interface IListCriteria
{
    /**
     * Get the filters. The list is live: filters added to it apply to the criteria.
     *
     * @return The filters.
     */
    public List<IListFilter> getFilters();

    /**
     * Set the filters.
     *
     * @param filters
     *            The filters.
     */
    public void setFilters(List<IListFilter> filters);

    /**
     * Get the first filter with an identifier.
     *
     * @param filterId
     *            The identifier of the filter.
     * @return The filter, or null if no filter has the identifier.
     */
    public IListFilter getFilter(String filterId);

    /**
     * Get the properties that the rows are ordered by, most significant first. The list is live.
     *
     * @return The order-by properties.
     */
    public List<IOrderByProperty> getOrderByProperties();

    /**
     * Set the properties that the rows are ordered by.
     *
     * @param orderByProperties
     *            The order-by properties, most significant first.
     */
    public void setOrderByProperties(List<? extends IOrderByProperty> orderByProperties);

    /**
     * Add a property at the end of the order.
     *
     * @param orderByProperty
     *            The order-by property.
     */
    public void addOrderByProperty(IOrderByProperty orderByProperty);

    /**
     * Whether the rows are already ordered by a property.
     *
     * @param propertyName
     *            The name of the property.
     * @return true if an order-by property has the name.
     */
    public boolean containsOrderByProperty(String propertyName);

    /**
     * Get the columns that the rows are grouped by. The list is live.
     *
     * @return The group-by columns.
     */
    public List<IGroupByColumn> getGroupByColumns();

    /**
     * Get the page that is asked for.
     *
     * @return The page, or null for all rows.
     */
    public PageInfo getPageInfo();

    /**
     * Set the page that is asked for.
     *
     * @param pageInfo
     *            The page, or null for all rows.
     */
    public void setPageInfo(PageInfo pageInfo);

    /**
     * Get the largest number of rows.
     *
     * @return The largest number of rows, or 0 for no limit.
     */
    public int getMaxRows();

    /**
     * Set the largest number of rows.
     *
     * @param maxRows
     *            The largest number of rows, or 0 for no limit.
     */
    public void setMaxRows(int maxRows);

    /**
     * Whether rows with the same values are listed once.
     *
     * @return true if repeated rows are left out.
     */
    public boolean isDistinct();

    /**
     * Set whether rows with the same values are listed once.
     *
     * @param distinct
     *            true to leave out repeated rows.
     */
    public void setDistinct(boolean distinct);

    /**
     * Whether the list's own default order is left out, so that only the order-by properties apply.
     *
     * @return true if the default order is left out.
     */
    public boolean isSuppressDefaultOrderBy();

    /**
     * Set whether the list's own default order is left out.
     *
     * @param suppressDefaultOrderBy
     *            true to leave out the default order.
     */
    public void setSuppressDefaultOrderBy(boolean suppressDefaultOrderBy);

    /**
     * Copy the criteria. The copy has its own lists and page, so changing them leaves this criteria as it is; the
     * filters and order-by properties in them are shared.
     *
     * @return The copy.
     */
    public IListCriteria clone();
}
