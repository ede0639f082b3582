package com.lorvemex.mfc.facets.bean;

import com.lorvemex.core.index.facet.ISearchFacetKey;

import java.util.List;
import java.util.Map;

/**
 * Defines access to Faceting related fields for any bean that wants to allow faceted search.
 */
public interface IViewFacetsBean {

   /**
    * Returns the selected elements for the specified facet.
    *
    * Returns null if no group facet exists for the specified field key.
    *
    * @param facetKey the key of the facet field to return selections for.
    *
    * @return the selected elements for the specified group facet.
    */
   public List<?> getGroupFacetSelections(ISearchFacetKey facetKey);

   /**
    * Returns the ancestor facet selections for the specified group facet.
    *
    * Returns null if no group facet exists for the specified field key.
    *
    * @param facetKey the key of the facet field to return ancestor selections for.
    *
    * @return the ancestor selections for the specified group facet.
    */
   public List<?> getGroupFacetAncestorSelections(ISearchFacetKey facetKey);

   /**
    * Returns the UI selections for all group hierarchy facets.
    *
    * It will return elements only for group hierarchy facets that have been
    * initialised for display.
    *
    * @return The selections for all GroupHierarchyFacets
    */
   public Map<ISearchFacetKey, ?> getGroupUISelections();

   /**
    * Returns the ancestor selections for all group hierarchy facets.
    *
    * It will return elements only for group hierarchy facets that have been
    * initialised for display.
    *
    * @return The ancestor selections for all GroupHierarchyFacets
    */
   public Map<ISearchFacetKey, ?> getGroupUIAncestorSelections();
}
