/*
 * Methods for two keyed collections that share the search facet key type: group facet count trees
 * and facet fields. Each collection has a single get, a single put, a bulk put and access to its
 * whole map.
 */
package com.lorvemex.mfc.facet;

import com.lorvemex.core.index.facet.IFacetField;
import com.lorvemex.core.index.facet.ISearchFacetKey;

import java.util.Map;

/**
 * Group facet counts and facet fields, keyed by search facet key.
 */
public interface ISearchFacetCounts {

    public IGroupFacetCount putGroupFacetCount(ISearchFacetKey key, IGroupFacetCount groupFacetCount);

    public void putAllGroupFacetCounts(Map<ISearchFacetKey, IGroupFacetCount> groupFacetCounts);

    public IGroupFacetCount getGroupFacetCount(ISearchFacetKey key);

    public Map<ISearchFacetKey, IGroupFacetCount> getGroupFacetCounts();

    public IFacetField getFacetField(ISearchFacetKey key);

    public Map<ISearchFacetKey, IFacetField> getFacetFields();

    public void putAllFacetFields(Map<ISearchFacetKey, IFacetField> facetFields);

    public IFacetField putFacetFieldCount(ISearchFacetKey key, IFacetField facetField);

}
