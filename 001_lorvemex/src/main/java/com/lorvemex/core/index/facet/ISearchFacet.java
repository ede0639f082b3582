package com.lorvemex.core.index.facet;

import java.util.List;

/**
 * A facet that a search is narrowed by, with the values selected for it.
 *
 * @param <T>
 *            The type of the selected values.
 */
public interface ISearchFacet<T>
{
    /**
     * @return The key of the facet.
     */
    public ISearchFacetKey getFacetKey();

    /**
     * @return The selected values.
     */
    public List<T> getSelections();
}
