package com.lorvemex.core.listFilters;

import com.lorvemex.core.database.list.IKeyedListElement;

/**
 * A filter whose value is picked from a list of entities: the picked row is its list element.
 */
public interface IEntityListFilter extends IListFilter
{
    /**
     * @return The picked row, or null when none is picked.
     */
    public IKeyedListElement getListElement();
}
