/*
 * Holds what a list query asks for: filters, order, grouping, one page, a row limit and two flags.
 * Filter and order lookups scan their lists and return the first match. The filter list given to
 * the setter is stored as it is, while order-by properties are copied in. A clone gets new lists
 * and a new PageInfo, so it can be changed without touching the original, but both share the list
 * elements.
 */
package com.lorvemex.core.servers;

import com.lorvemex.core.listFilters.IListFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List criteria. New criteria have no filters, no order, no grouping, no page and no row limit, and so ask for
 * every row in the list's default order.
 */
public class ListCriteria implements IListCriteria, Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    private List<IListFilter> filters = new ArrayList<IListFilter>();

    private List<IOrderByProperty> orderByProperties = new ArrayList<IOrderByProperty>();

    private List<IGroupByColumn> groupByColumns = new ArrayList<IGroupByColumn>();

    private PageInfo pageInfo = null;

    /**
     * 0 means no row limit, as in new criteria.
     */
    private int maxRows = 0;

    private boolean distinct = false;

    private boolean suppressDefaultOrderBy = false;

    @Override
    public List<IListFilter> getFilters()
    {
        return filters;
    }

    @Override
    public void setFilters(List<IListFilter> filters)
    {
        // The caller's list itself is kept, so later changes to it show through in these criteria.
        this.filters = filters;
    }

    @Override
    public IListFilter getFilter(String filterId)
    {
        // The first filter with the id wins; filterId must not be null, since equals is called on
        // it.
        for (IListFilter filter : filters)
        {
            if (filterId.equals(filter.getId()))
            {
                return filter;
            }
        }
        return null;
    }

    @Override
    public List<IOrderByProperty> getOrderByProperties()
    {
        return orderByProperties;
    }

    @Override
    public void setOrderByProperties(List<? extends IOrderByProperty> orderByProperties)
    {
        // The copy keeps later changes to the argument out; a null argument throws
        // NullPointerException.
        this.orderByProperties = new ArrayList<IOrderByProperty>(orderByProperties);
    }

    @Override
    public void addOrderByProperty(IOrderByProperty orderByProperty)
    {
        orderByProperties.add(orderByProperty);
    }

    @Override
    public boolean containsOrderByProperty(String propertyName)
    {
        for (IOrderByProperty orderByProperty : orderByProperties)
        {
            // Matches on the name alone, whatever the direction; propertyName must not be null.
            if (propertyName.equals(orderByProperty.getPropertyName()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<IGroupByColumn> getGroupByColumns()
    {
        return groupByColumns;
    }

    @Override
    public PageInfo getPageInfo()
    {
        return pageInfo;
    }

    @Override
    public void setPageInfo(PageInfo pageInfo)
    {
        this.pageInfo = pageInfo;
    }

    @Override
    public int getMaxRows()
    {
        return maxRows;
    }

    @Override
    public void setMaxRows(int maxRows)
    {
        this.maxRows = maxRows;
    }

    @Override
    public boolean isDistinct()
    {
        return distinct;
    }

    @Override
    public void setDistinct(boolean distinct)
    {
        this.distinct = distinct;
    }

    @Override
    public boolean isSuppressDefaultOrderBy()
    {
        return suppressDefaultOrderBy;
    }

    @Override
    public void setSuppressDefaultOrderBy(boolean suppressDefaultOrderBy)
    {
        this.suppressDefaultOrderBy = suppressDefaultOrderBy;
    }

    @Override
    public ListCriteria clone()
    {
        try
        {
            ListCriteria copy = (ListCriteria) super.clone();
            // Only the lists are new; the filters, order-by properties and group-by columns in
            // them are the same objects.
            copy.filters = new ArrayList<IListFilter>(filters);
            copy.orderByProperties = new ArrayList<IOrderByProperty>(orderByProperties);
            copy.groupByColumns = new ArrayList<IGroupByColumn>(groupByColumns);
            // PageInfo has a setter for its offset, so the clone gets its own; moving the clone's
            // page then leaves this one as it was.
            copy.pageInfo = (pageInfo == null ? null : new PageInfo(pageInfo.getRowOffset(), pageInfo.getRowsPerPage()));
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen: the class is Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
