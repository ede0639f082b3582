package com.lorvemex.mfc.facet;

import com.lorvemex.core.index.facet.ISearchFacet;

import java.util.List;

/**
 * A list of {@link ISearchFacet} objects with an initialised flag.
 */
public interface ISearchFacets {

    /**
     * The initialised flag is reported separately from the facet list.
     */
    boolean getIsInitialised();

    List<ISearchFacet<?>> getSearchFacets();

}
