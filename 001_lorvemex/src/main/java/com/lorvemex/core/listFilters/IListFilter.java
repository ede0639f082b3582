package com.lorvemex.core.listFilters;

/**
 * A filter of a list: it restricts the rows of a list to those whose filtered property matches its value.
 */
public interface IListFilter
{
    /**
     * Get the identifier of the filter, which names the filter in the list's metadata.
     *
     * @return The filter identifier.
     */
    public String getId();
}
