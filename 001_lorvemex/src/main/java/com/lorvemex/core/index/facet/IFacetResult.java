package com.lorvemex.core.index.facet;

import java.util.List;

/**
 * The facets counted over a search result.
 */
public interface IFacetResult
{
    /**
     * @return The facets of the result.
     */
    public List<IFacetField> getFacetFields();
}
