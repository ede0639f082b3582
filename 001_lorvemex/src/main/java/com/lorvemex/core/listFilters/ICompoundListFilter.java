package com.lorvemex.core.listFilters;

import java.util.List;

/**
 * A group of filters that match together (all of them) or as alternatives (any of them).
 */
public interface ICompoundListFilter extends IListFilter
{
    /**
     * @return The filters of the group.
     */
    public List<IListFilter> getFilters();

    /**
     * @return Whether any one of the filters is enough (OR) rather than all of them (AND).
     */
    public boolean isOrFilters();
}
