/*
 * Jackson converter that turns the serialized hierarchy list into a map from search facet key to
 * root group facet count, one entry per hierarchy keyed by its name. A null input yields an empty
 * map, and each hierarchy's stored root group key is not read.
 */
package com.lorvemex.mfc.facet;

import com.lorvemex.core.index.facet.ISearchFacetKey;
import com.lorvemex.core.index.facet.SearchFacetKey;
import com.lorvemex.core.utilities.MapUtils;
import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.Map;

public class GroupFacetCountJsonDeserializeConverter extends StdConverter<GroupFacetCountMapAdapter.Hierarchies, Map<ISearchFacetKey, IGroupFacetCount>> {

    @Override
    public Map<ISearchFacetKey, IGroupFacetCount> convert(GroupFacetCountMapAdapter.Hierarchies value) {
        Map<ISearchFacetKey, IGroupFacetCount> map = MapUtils.newHashMap();
        if (value != null) {
            for (GroupFacetCountMapAdapter.Hierarchy hierarchy : value.getHierarchies()) {
                map.put(new SearchFacetKey(hierarchy.getName()), hierarchy.getFacetCounts());
            }
        }
        return map;
    }
}
