/*
 * Jackson converter that turns a read facet field list back into a map keyed by a SearchFacetKey
 * built from each field's name.
 */
package com.lorvemex.core.index.facet;

import com.lorvemex.core.utilities.MapUtils;
import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.Map;

public class FacetFieldJsonDeserializeConverter
    extends StdConverter<SearchFacetFieldMapAdapter.FacetFields, Map<ISearchFacetKey, IFacetField>>
{
    @Override
    public Map<ISearchFacetKey, IFacetField> convert(SearchFacetFieldMapAdapter.FacetFields value)
    {
        final Map<ISearchFacetKey, IFacetField> map = MapUtils.newHashMap();
        // Null input yields an empty map, and fields that share a name leave only the last one.
        if (value != null) {
            for (IFacetField facetField : value.getFacetFields()) {
                map.put(new SearchFacetKey(facetField.getName()), facetField);
            }
        }
        return map;
    }
}
