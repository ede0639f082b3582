/*
 * Stores an order-by property, a description, and an ordered list of tie-breaker properties, and
 * binds them to XML in the order description, order-by, tie breakers. DirectionalSortBuilder fills
 * one through the setters and addTieBreaker, and JAXB writes to the fields directly. Equality and
 * hashing use all three values, and tie-breaker order counts.
 */
package com.lorvemex.mfc.sort;

import com.lorvemex.core.servers.IOrderByProperty;
import com.lorvemex.core.servers.OrderByProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Entity that contains a sort property, a sort description, and a list of properties used to break ties for
 * this.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchSortProperty", namespace = "http://www.lorvemex.com/core", propOrder = { "sortDescription", "orderProperty", "tieBreakers" })
@XmlRootElement(name = SearchSortProperty.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class SearchSortProperty implements IMutableSearchSortProperty
{
	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "searchSortProperty";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");
	
	private String sortDescription;
	// The field is read and written as the element orderBy and bound to the concrete
	// OrderByProperty class.
	@XmlElement(name = "orderBy", type = OrderByProperty.class)
	private IOrderByProperty orderProperty;
	// The tie breakers are nested under one tieBreakers wrapper element, one child element per
	// property.
	@XmlElementWrapper(name = "tieBreakers")
	@XmlElements(@XmlElement(type = OrderByProperty.class))
	private List<IOrderByProperty> tieBreakers = new ArrayList<IOrderByProperty>();

	@Override
	public IOrderByProperty getOrderByProperty()
	{
		return orderProperty;
	}

	@Override
	public void setOrderByProperty(IOrderByProperty orderProperty)
	{
		this.orderProperty = orderProperty;
	}

	@Override
	public String getSortDescription()
	{
		return sortDescription;
	}

	@Override
	public void setSortDescription(String sortDescription)
	{
		this.sortDescription = sortDescription;
	}

	@Override
	public Iterable<IOrderByProperty> getTieBreakers()
	{
		// This returns the internal list itself, so later add, remove or clear calls show through
		// any earlier result.
		return tieBreakers;
	}

	@Override
	public boolean addTieBreaker(IOrderByProperty tieBreakerProperty)
	{
		// The list takes duplicates; only the builder's LinkedHashSet keeps its input free of
		// them.
		return tieBreakers.add(tieBreakerProperty);
	}

	@Override
	public boolean removeTieBreaker(IOrderByProperty tieBreakerProperty)
	{
		// Only the first equal entry is removed; with [a, b, a], removing a leaves [b, a].
		return tieBreakers.remove(tieBreakerProperty);
	}

	@Override
	public void clearTieBreakers()
	{
		tieBreakers.clear();
	}

	@Override
	public String toString()
	{
		return sortDescription + " " + orderProperty + " with " + tieBreakers.size() + " tie breakers; ";
	}

	@Override
	public int hashCode()
	{
		// The list hash depends on order, which agrees with the order-sensitive equals below.
		return Objects.hash(sortDescription, orderProperty, tieBreakers);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		// The check uses instanceof, so a subclass instance can compare equal to this one.
		if (!(obj instanceof SearchSortProperty))
		{
			return false;
		}

		SearchSortProperty other = (SearchSortProperty) obj;
		if (!Objects.equals(getSortDescription(), other.getSortDescription()))
		{
			return false;
		}
		if (!Objects.equals(getOrderByProperty(), other.getOrderByProperty()))
		{
			return false;
		}
		// List equality needs the same elements in the same order: [a, b] and [b, a] are not
		// equal.
		if (!getTieBreakers().equals(other.getTieBreakers()))
		{
			return false;
		}

		return true;
	}

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}
}
