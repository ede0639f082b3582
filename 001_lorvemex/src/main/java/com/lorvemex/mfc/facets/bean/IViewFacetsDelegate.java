package com.lorvemex.mfc.facets.bean;

import com.lorvemex.core.database.list.ISimpleListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.IFacetField;
import com.lorvemex.core.index.facet.ISearchFacet;
import com.lorvemex.core.index.facet.ISearchFacetKey;
import com.lorvemex.mfc.facet.IGroupFacetCount;

import java.util.List;
import java.util.Map;

/**
 * Defines delegate specific functionality for faceting.
 */
public interface IViewFacetsDelegate extends IViewFacetsBean {

   /**
    * Sets the group facet counts for the delegate.
    *
    * @param groupFacets The group facet counts from search, by facet key.
    */
   public void setGroupFacets(Map<ISearchFacetKey, IGroupFacetCount> groupFacets);

   /**
    * Sets the facet fields for the delegate.
    *
    * @param facetFields The facet fields from search, by facet key.
    */
   public void setFacetFields(Map<ISearchFacetKey, IFacetField> facetFields);

   /**
    * Initialises the displayed facets to show in UI.
    *
    * @param facets The search facets.
    */
   public void initDisplayedFacets(List<ISearchFacet<?>> facets);

   /**
    * Returns the selected elements for the specified group facet.
    *
    * Returns null if no group facet exists for the specified field key.
    *
    * @param facetKey the key of the facet field to return selections for.
    *
    * @return the selected elements for the specified group facet.
    */
   @Override
   public List<ISimpleListElement<IGroupKey>> getGroupFacetSelections(ISearchFacetKey facetKey);

   /**
    * Returns the ancestor facet selections for the specified group facet.
    *
    * Returns null if no group facet exists for the specified field key.
    *
    * @param facetKey the key of the facet field to return ancestor selections for.
    *
    * @return the ancestor selections for the specified group facet.
    */
   @Override
   public List<ISimpleListElement<IGroupKey>> getGroupFacetAncestorSelections(ISearchFacetKey facetKey);

   /**
    * Returns the UI selections for all group hierarchy facets.
    *
    * It will return elements only for group hierarchy facets that have been
    * initialised using the initDisplayedFacets method.
    *
    * @return The selections for all GroupHierarchyFacets
    */
   @Override
   public Map<ISearchFacetKey, List<ISimpleListElement<IGroupKey>>> getGroupUISelections();

   /**
    * Returns the ancestor selections for all group hierarchy facets.
    *
    * It will return elements only for group hierarchy facets that have been
    * initialised using the initDisplayedFacets method.
    *
    * @return The ancestor selections for all GroupHierarchyFacets
    */
   @Override
   public Map<ISearchFacetKey, List<ISimpleListElement<IGroupKey>>> getGroupUIAncestorSelections();

}
