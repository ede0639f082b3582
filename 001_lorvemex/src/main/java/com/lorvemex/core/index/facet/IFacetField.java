package com.lorvemex.core.index.facet;

import java.util.List;

/**
 * A facet of a search result: its name and the count of each of its values.
 */
public interface IFacetField
{
    /**
     * @return The facet name.
     */
    public String getName();

    /**
     * @return The count of each value of the facet.
     */
    public List<IFacetCount> getFacetCounts();
}
