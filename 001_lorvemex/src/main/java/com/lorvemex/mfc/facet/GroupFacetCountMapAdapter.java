/*
 * Adapts a map from search facet keys to group facet count trees to and from a JAXB list of named
 * hierarchies for XML. Marshalling writes one Hierarchy per map entry, in the map's iteration
 * order, naming it after the key and copying the root group key from the count. Unmarshalling
 * rebuilds the keys from the names and keeps the counts, ignoring the stored root group key.
 */
package com.lorvemex.mfc.facet;

import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.ISearchFacetKey;
import com.lorvemex.core.index.facet.SearchFacetKey;
import com.lorvemex.core.utilities.ListUtils;
import com.lorvemex.core.utilities.MapUtils;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class GroupFacetCountMapAdapter extends
                                              XmlAdapter<GroupFacetCountMapAdapter.Hierarchies, Map<ISearchFacetKey, IGroupFacetCount>> {

    @Override
    public Map<ISearchFacetKey, IGroupFacetCount> unmarshal(Hierarchies hierarchies) throws Exception {
        Map<ISearchFacetKey, IGroupFacetCount> map = MapUtils.newHashMap();
        // A null value is accepted here and gives an empty map.
        if (hierarchies != null) {
            for (Hierarchy hierarchy : hierarchies.getHierarchies()) {
                map.put(new SearchFacetKey(hierarchy.getName()), hierarchy.getFacetCounts());
            }
        }
        return map;
    }

    @Override
    public Hierarchies marshal(Map<ISearchFacetKey, IGroupFacetCount> groupFacetCounts) throws Exception {
        // An empty map becomes null, so JAXB writes no element for it.
        if (groupFacetCounts.isEmpty()) {
            return null;
        }
        Hierarchies hierachies = new Hierarchies();
        for (Map.Entry<ISearchFacetKey, IGroupFacetCount> entry : groupFacetCounts.entrySet()) {
            hierachies.getHierarchies().add(new Hierarchy(entry.getKey().getName(), entry.getValue()));
        }
        return hierachies;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "Hierarchies", namespace = "http://www.lorvemex.com/retail", propOrder = { "hierarchies" })
    @XmlRootElement(namespace = "http://www.lorvemex.com/retail")
    public static class Hierarchies {
        @XmlElement(name = "hierarchy")
        private List<Hierarchy> hierarchies = ListUtils.newArrayList();

        public List<Hierarchy> getHierarchies() {
            return hierarchies;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "Hierarchy", namespace = "http://www.lorvemex.com/retail", propOrder = { "name", "rootGroupKey",
                                                                                            "facetCounts" })
    @XmlRootElement(name = "hierarchy", namespace = "http://www.lorvemex.com/retail")
    public static class Hierarchy {
        private String name;

        @XmlElement(name = "rootGroupId", type = GroupKey.class)
        private IGroupKey rootGroupKey;

        @XmlElement(type = GroupFacetCount.class)
        private IGroupFacetCount facetCounts;

        // No-argument constructor that JAXB needs to create instances while unmarshalling.
        Hierarchy() {

        }

        // facetCounts must be non-null, since its group key is read here; that key is written as
        // the rootGroupId element.
        Hierarchy(String name, IGroupFacetCount facetCounts) {
            this.name = name;
            this.rootGroupKey = facetCounts.getGroupKey();
            this.facetCounts = facetCounts;
        }

        public String getName() {
            return name;
        }

        public IGroupKey getRootGroupKey() {
            return rootGroupKey;
        }

        public IGroupFacetCount getFacetCounts() {
            return facetCounts;
        }

    }

}
