/*
 * Binds one facet of a search result, written as its name and then one facetCount element per
 * value, in that order. Only JAXB fills the fields, and the getters return them as they are.
 */
package com.lorvemex.core.index.facet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A facet of a search result with the count of each of its values, as held in XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FacetField", namespace = "http://www.lorvemex.com/core", propOrder = { "name", "facetCounts" })
public class FacetField implements IFacetField
{
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String name;

    // Naming FacetCount as the type lets JAXB build concrete objects for this interface-typed
    // list. The list starts empty, so a facet with no counts gives an empty list rather than null.
    @XmlElement(name = "facetCount", namespace = "http://www.lorvemex.com/core", type = FacetCount.class)
    private List<IFacetCount> facetCounts = new ArrayList<IFacetCount>();

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public List<IFacetCount> getFacetCounts()
    {
        // Returns the live list, so a caller's changes alter this facet.
        return facetCounts;
    }
}
