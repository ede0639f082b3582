/*
 * Jackson converter that writes a facet field map as a FacetFields list holding only the map's
 * values, in the map's iteration order.
 */
package com.lorvemex.core.index.facet;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.Map;

public class FacetFieldJsonSerializeConverter
    extends StdConverter<Map<ISearchFacetKey, IFacetField>, SearchFacetFieldMapAdapter.FacetFields>
{
    @Override
    public SearchFacetFieldMapAdapter.FacetFields convert(Map<ISearchFacetKey, IFacetField> map)
    {
        final SearchFacetFieldMapAdapter.FacetFields facetFields = new SearchFacetFieldMapAdapter.FacetFields();
        // Keys are not written; reading rebuilds them from each field's name.
        for (Map.Entry<ISearchFacetKey, IFacetField> entry : map.entrySet()) {
            facetFields.getFacetFields().add(entry.getValue());
        }
        return facetFields;
    }
}
