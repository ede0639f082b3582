package com.lorvemex.core.index.facet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the flat form of a map of facet fields by facet key, which the JSON converters of this
 * package write and read: the facet fields alone, their keys being rebuilt from their names.
 */
public class SearchFacetFieldMapAdapter
{
    /**
     * The facet fields of a map, in the map's order.
     */
    public static class FacetFields
    {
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
