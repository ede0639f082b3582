package com.lorvemex.core.entities;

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

}
