/*
 * Root element facetResult holding the facets counted over a search, each written as a facetField
 * element and read back as a FacetField. JAXB fills the list, and the getter returns that same
 * list.
 */
package com.lorvemex.core.index.facet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The facets counted over a search result, as held in XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FacetResult", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "facetResult", namespace = "http://www.lorvemex.com/core")
public class FacetResult implements IFacetResult
{
    /**
     * Starts empty so a result with no facets yields an empty list rather than null.
     */
    @XmlElement(name = "facetField", namespace = "http://www.lorvemex.com/core", type = FacetField.class)
    private List<IFacetField> facetFields = new ArrayList<IFacetField>();

    @Override
    public List<IFacetField> getFacetFields()
    {
        return facetFields;
    }
}
