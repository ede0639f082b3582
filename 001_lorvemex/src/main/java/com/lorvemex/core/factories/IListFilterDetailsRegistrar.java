package com.lorvemex.core.factories;

/**
 * Registers the list filters of a part of the program with the list filter factory. The factory finds the
 * registrars as services: each one is named in the resource
 * META-INF/services/com.lorvemex.core.factories.IListFilterDetailsRegistrar.
 */
public interface IListFilterDetailsRegistrar
{
    /**
     * Register list filters.
     *
     * @param factory
     *            The factory to add each filter's details to.
     */
    public void registerListFilterDetails(IListFilterDetailsListFilterFactory factory);
}
