/*
 * Holds a forward sort property and a reverse sort property for the same ordering property, and
 * binds both to XML through JAXB field access in a fixed order. DirectionalSortBuilder creates it
 * through the package-private constructor only when a reverse property was given. JAXB uses the
 * no-argument constructor and fills the fields directly. The setters are package-private, so code
 * outside this package can only read the two properties.
 */
package com.lorvemex.mfc.sort;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Contains properties that let you define a sort and reverse-sort property.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BiDirectionalSort", namespace = "http://www.lorvemex.com/core", propOrder = { "sortProperty", "reverseSortProperty" })
@XmlRootElement(name = "biDirectionalSort", namespace = "http://www.lorvemex.com/core")
public class BiDirectionalSort implements IDirectionalSort
{
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "biDirectionalSort";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME,
			"core");

	// The field is typed by an interface, so JAXB is told to read this element into a
	// SearchSortProperty.
	@XmlElement(type = SearchSortProperty.class)
	private ISearchSortProperty sortProperty;
	@XmlElement(type = SearchSortProperty.class)
	private ISearchSortProperty reverseSortProperty;

	// The builder passes two properties whose order-by properties share one property name, which
	// withReverseSortProperty checks.
	BiDirectionalSort(ISearchSortProperty sortProperty, ISearchSortProperty reverseSortProperty)
	{
		this.sortProperty = sortProperty;
		this.reverseSortProperty = reverseSortProperty;
	}

	BiDirectionalSort()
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
		return reverseSortProperty;
	}

	void setReverseSortProperty(ISearchSortProperty reverseSortProperty)
	{
		this.reverseSortProperty = reverseSortProperty;
	}

	@Override
	public String toString()
	{
		// Only the forward property is shown, so two sorts that differ only in their reverse
		// property print the same.
		return  "Reversable sort: " + sortProperty;
	}

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}


}
