package com.lorvemex.core.index.facet;

import com.lorvemex.core.entities.IXMLSerializable;

/**
 * One value of a facet and the number of search hits that have it.
 */
public interface IFacetCount extends IXMLSerializable
{
    /**
     * @return The facet value.
     */
    public String getFacetValue();

    /**
     * @return The number of hits with the value.
     */
    public long getHitCount();
}
