package com.lorvemex.core.servers;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A property that a list is ordered by, with the direction of the order. Two order-by properties are equal when
 * they name the same property in the same direction.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderByProperty", namespace = "http://www.lorvemex.com/core", propOrder = { "propertyName",
    "sortDirection" })
@XmlRootElement(name = "orderByProperty", namespace = "http://www.lorvemex.com/core")
public class OrderByProperty implements IOrderByProperty, Serializable
{
    private static final long serialVersionUID = 1L;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String propertyName = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private SortDirection sortDirection = SortDirection.ASCENDING;

    /**
     * Create an ascending order with no property.
     */
    public OrderByProperty()
    {
    }

    /**
     * Create an order on a property.
     *
     * @param propertyName
     *            The name or path of the property.
     * @param sortDirection
     *            The direction.
     */
    public OrderByProperty(String propertyName, SortDirection sortDirection)
    {
        this.propertyName = propertyName;
        this.sortDirection = sortDirection;
    }

    @Override
    public String getPropertyName()
    {
        return propertyName;
    }

    @Override
    public void setPropertyName(String propertyName)
    {
        this.propertyName = propertyName;
    }

    @Override
    public SortDirection getSortDirection()
    {
        return sortDirection;
    }

    @Override
    public void setSortDirection(SortDirection sortDirection)
    {
        this.sortDirection = sortDirection;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof OrderByProperty))
        {
            return false;
        }
        OrderByProperty otherProperty = (OrderByProperty) other;
        return Objects.equals(propertyName, otherProperty.propertyName) && sortDirection == otherProperty.sortDirection;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(propertyName, sortDirection);
    }
}
