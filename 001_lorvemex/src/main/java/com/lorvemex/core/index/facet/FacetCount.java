/*
 * Holds one facet value and its hit count as read from XML; JAXB fills both fields directly, and
 * there is no constructor or setter, so the getters only read them back.
 */
package com.lorvemex.core.index.facet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A facet value with its hit count, as held in XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FacetCount", namespace = "http://www.lorvemex.com/core", propOrder = { "facetValue", "hitCount" })
public class FacetCount implements IFacetCount
{
    private static final long serialVersionUID = 1L;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String facetValue;

    // A primitive long, so a count missing from the XML reads back as zero, not null.
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private long hitCount;

    @Override
    public String getFacetValue()
    {
        return facetValue;
    }

    @Override
    public long getHitCount()
    {
        return hitCount;
    }
}
