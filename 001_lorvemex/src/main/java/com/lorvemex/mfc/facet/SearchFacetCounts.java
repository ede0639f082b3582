/*
 * Keeps two maps for one search, group facet counts and facet fields, each keyed by search facet
 * key. The put, putAll and get methods pass straight through to these maps. JAXB reads the fields
 * directly in the order groupFacetCounts then facetFields. Adapters for XML and converters for
 * JSON write each map as a list and rebuild the keys when reading.
 */
package com.lorvemex.mfc.facet;

import com.lorvemex.core.index.facet.FacetFieldJsonDeserializeConverter;
import com.lorvemex.core.index.facet.FacetFieldJsonSerializeConverter;
import com.lorvemex.core.index.facet.IFacetField;
import com.lorvemex.core.index.facet.ISearchFacetKey;
import com.lorvemex.core.index.facet.SearchFacetFieldMapAdapter;
import com.lorvemex.core.utilities.MapUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The group facet counts and facet fields of a search, keyed by search facet key. In XML and JSON
 * each map is written as a list, its keys being rebuilt from the names when read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchFacetCounts", propOrder = { "groupFacetCounts", "facetFields" })
@XmlRootElement(name = "searchFacetCounts")
public class SearchFacetCounts implements ISearchFacetCounts
{
    // The adapter and the two Jackson converters stand between the interface-keyed map and its
    // list form in XML and JSON, in both directions.
    @XmlJavaTypeAdapter(GroupFacetCountMapAdapter.class)
    @JsonSerialize(converter = GroupFacetCountJsonSerializeConverter.class)
    @JsonDeserialize(converter = GroupFacetCountJsonDeserializeConverter.class)
    private Map<ISearchFacetKey, IGroupFacetCount> groupFacetCounts = MapUtils.newHashMap();

    // Same treatment as the group counts, but with the facet field adapter and converters from the
    // core index package.
    @XmlJavaTypeAdapter(SearchFacetFieldMapAdapter.class)
    @JsonSerialize(converter = FacetFieldJsonSerializeConverter.class)
    @JsonDeserialize(converter = FacetFieldJsonDeserializeConverter.class)
    private Map<ISearchFacetKey, IFacetField> facetFields = MapUtils.newHashMap();

    @Override
    public IGroupFacetCount putGroupFacetCount(ISearchFacetKey key, IGroupFacetCount groupFacetCount)
    {
        // Returns the value previously under the key, or null; a null return cannot tell an absent
        // key from a stored null.
        return groupFacetCounts.put(key, groupFacetCount);
    }

    @Override
    public void putAllGroupFacetCounts(Map<ISearchFacetKey, IGroupFacetCount> groupFacetCounts)
    {
        // Copies the given entries into the existing map. An entry whose key is already present
        // replaces the old value.
        this.groupFacetCounts.putAll(groupFacetCounts);
    }

    @Override
    public IGroupFacetCount getGroupFacetCount(ISearchFacetKey key)
    {
        return groupFacetCounts.get(key);
    }

    @Override
    public Map<ISearchFacetKey, IGroupFacetCount> getGroupFacetCounts()
    {
        // Returns the live map, not a copy, so changes made by the caller act on this object.
        return groupFacetCounts;
    }

    @Override
    public IFacetField getFacetField(ISearchFacetKey key)
    {
        return facetFields.get(key);
    }

    @Override
    public Map<ISearchFacetKey, IFacetField> getFacetFields()
    {
        return facetFields;
    }

    @Override
    public void putAllFacetFields(Map<ISearchFacetKey, IFacetField> facetFields)
    {
        this.facetFields.putAll(facetFields);
    }

    @Override
    public IFacetField putFacetFieldCount(ISearchFacetKey key, IFacetField facetField)
    {
        // Stores a whole facet field under the key, replacing any previous one, which is returned.
        return facetFields.put(key, facetField);
    }
}
