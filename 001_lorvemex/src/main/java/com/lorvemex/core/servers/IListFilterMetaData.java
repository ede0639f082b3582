package com.lorvemex.core.servers;

/**
 * The metadata of a list filter: its identifier and the properties that it compares.
 */
public interface IListFilterMetaData
{
    /**
     * Get the identifier of the filter.
     *
     * @return The identifier.
     */
    public String getId();

    /**
     * Get the names or paths of the properties that the filter compares.
     *
     * @return The property names.
     */
    public String[] getPropertyNames();

    /**
     * @return Whether the list must be given a value for this filter.
     */
    public boolean isRequired();
}
