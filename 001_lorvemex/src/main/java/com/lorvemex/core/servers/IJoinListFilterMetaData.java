package com.lorvemex.core.servers;

/**
 * The metadata of a list filter that applies to the properties of a joined entity.
 */
public interface IJoinListFilterMetaData extends IListFilterMetaData
{
    /**
     * Get the identifier of the join whose properties the filter compares.
     *
     * @return The join identifier.
     */
    public String getJoinId();
}
