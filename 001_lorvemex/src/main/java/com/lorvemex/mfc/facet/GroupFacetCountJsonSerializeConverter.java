/*
 * Jackson converter that writes a search facet map as a hierarchy list, with one hierarchy per
 * entry named after its key and the root group key taken from the entry's count. An empty map
 * gives an empty list rather than null.
 */
package com.lorvemex.mfc.facet;

import com.lorvemex.core.index.facet.ISearchFacetKey;
import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.Map;

public class GroupFacetCountJsonSerializeConverter extends StdConverter<Map<ISearchFacetKey, IGroupFacetCount>, GroupFacetCountMapAdapter.Hierarchies> {

    @Override
    public GroupFacetCountMapAdapter.Hierarchies convert(Map<ISearchFacetKey, IGroupFacetCount> value) {
        GroupFacetCountMapAdapter.Hierarchies hierachies = new GroupFacetCountMapAdapter.Hierarchies();
        for (Map.Entry<ISearchFacetKey, IGroupFacetCount> entry : value.entrySet()) {
            hierachies.getHierarchies().add(new GroupFacetCountMapAdapter.Hierarchy(entry.getKey().getName(), entry.getValue()));
        }
        return hierachies;
    }

}
