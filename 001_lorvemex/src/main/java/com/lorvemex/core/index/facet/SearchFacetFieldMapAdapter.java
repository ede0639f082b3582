package com.lorvemex.core.index.facet;

import com.lorvemex.core.utilities.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Maps facet fields by facet key to and from their flat form, which this adapter writes as XML and
 * the JSON converters of this package write and read: the facet fields alone, their keys being
 * rebuilt from their names.
 */
public class SearchFacetFieldMapAdapter extends XmlAdapter<SearchFacetFieldMapAdapter.FacetFields, Map<ISearchFacetKey, IFacetField>>
{
    @Override
    public Map<ISearchFacetKey, IFacetField> unmarshal(FacetFields facetFields)
    {
        Map<ISearchFacetKey, IFacetField> map = MapUtils.newHashMap();
        if (facetFields != null)
        {
            for (IFacetField facetField : facetFields.getFacetFields())
            {
                map.put(new SearchFacetKey(facetField.getName()), facetField);
            }
        }
        return map;
    }

    @Override
    public FacetFields marshal(Map<ISearchFacetKey, IFacetField> map)
    {
        FacetFields facetFields = new FacetFields();
        facetFields.getFacetFields().addAll(map.values());
        return facetFields;
    }

    /**
     * The facet fields of a map, in the map's order.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class FacetFields
    {
        @XmlElement(name = "facetField", namespace = "http://www.lorvemex.com/core", type = FacetField.class)
        private List<IFacetField> facetFields = new ArrayList<>();

        /**
         * @return The facet fields, a live list.
         */
        public List<IFacetField> getFacetFields()
        {
            return facetFields;
        }
    }
}
