/*
 * Holds a single sort property that cannot be reversed, and binds it to XML through JAXB field
 * access. DirectionalSortBuilder creates it when no reverse property was set. JAXB uses the
 * no-argument constructor.
 */
package com.lorvemex.mfc.sort;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Contains a sort property that is uniDirectional
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UniDirectionalSort", namespace = "http://www.lorvemex.com/core", propOrder = { "sortProperty" })
@XmlRootElement(name = "uniDirectionalSort", namespace = "http://www.lorvemex.com/core")
public class UniDirectionalSort implements IDirectionalSort
{
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "uniDirectionalSort";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME,
			"core");

	// The interface-typed field is read into the concrete SearchSortProperty class.
	@XmlElement(type = SearchSortProperty.class)
	private ISearchSortProperty sortProperty;

	UniDirectionalSort(ISearchSortProperty sortProperty)
	{
		this.sortProperty = sortProperty;
	}

	UniDirectionalSort()
	{
		// Required by JAXB 
	}

	@Override
	public ISearchSortProperty getSortProperty()
	{
		return sortProperty;
	}

	void setSortProperty(ISearchSortProperty sortProperty)
	{
		this.sortProperty = sortProperty;
	}

	@Override
	public ISearchSortProperty getReverseSortProperty() 
	{
		// Always null, so DirectionalSortBuilder.withTieBreakers uses the forward property as this
		// sort's reverse tie breaker.
		return null;
	}
	
	@Override
	public String toString()
	{
		return  "One-way Sort: " + sortProperty;
	}

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

}
