package com.lorvemex.core.servers;

/**
 * A property that a list is ordered by, with the direction of the order.
 */
public interface IOrderByProperty
{
    /**
     * Get the name or path of the property.
     *
     * @return The property name.
     */
    public String getPropertyName();

    /**
     * Set the name or path of the property.
     *
     * @param propertyName
     *            The property name, for example "description" or "L1:name" for a property of a join.
     */
    public void setPropertyName(String propertyName);

    /**
     * Get the direction of the order.
     *
     * @return The direction.
     */
    public SortDirection getSortDirection();

    /**
     * Set the direction of the order.
     *
     * @param sortDirection
     *            The direction.
     */
    public void setSortDirection(SortDirection sortDirection);
}
