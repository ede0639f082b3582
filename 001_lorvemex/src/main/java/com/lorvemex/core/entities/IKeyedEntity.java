package com.lorvemex.core.entities;

import java.util.Date;

/**
 * An entity identified by a key.
 *
 * @param <K>
 *            The key type.
 */
public interface IKeyedEntity<K extends IEntityKey> extends IEntity
{
    /**
     * Get the key of the entity.
     *
     * @return The key.
     */
    public K getKey();

    /**
     * Set the key properties of the entity from a key.
     *
     * @param key
     *            The key to take the properties from.
     */
    public void setKeyProperties(K key);

    /**
     * Set the date and time of the entity's last update, as its server stores it. An entity that keeps no update
     * time ignores it.
     *
     * @param lastUpdated
     *            The last update.
     */
    public default void setLastUpdated(Date lastUpdated)
    {
    }
}
