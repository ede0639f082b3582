package com.lorvemex.core.servers;

import java.util.List;

/**
 * The metadata of a server's list: the filters that the list takes and what they apply to.
 */
public interface IListMetaData
{
    /**
     * Get the metadata of the list's filters. The list is live: metadata added to it applies to the list.
     *
     * @return The filter metadata.
     */
    public List<IListFilterMetaData> getFilterMetaData();

    /**
     * Get the metadata of one of the list's filters.
     *
     * @param filterId
     *            The identifier of the filter.
     * @return The filter metadata, or null if the list takes no filter with the identifier.
     */
    public IListFilterMetaData getFilterMetaData(String filterId);

    /**
     * Get the property that holds the level of a row in a hierarchy.
     *
     * @return The property name, or null if the list is not of a hierarchy.
     */
    public String getLevelProperty();

    /**
     * @return The name of the list.
     */
    public String getName();
}
