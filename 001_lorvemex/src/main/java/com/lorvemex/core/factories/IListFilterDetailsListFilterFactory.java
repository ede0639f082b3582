package com.lorvemex.core.factories;

/**
 * A list filter factory that list filters are registered with by their details.
 */
public interface IListFilterDetailsListFilterFactory
{
    /**
     * Register a list filter.
     *
     * @param details
     *            The name of the filter and its class.
     */
    public void addListFilter(ListFilterDetails details);
}
