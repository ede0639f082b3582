package com.lorvemex.core.index.facet;

/**
 * Identifies a search facet by its name.
 */
public interface ISearchFacetKey
{
    /**
     * @return The facet name.
     */
    public String getName();
}
