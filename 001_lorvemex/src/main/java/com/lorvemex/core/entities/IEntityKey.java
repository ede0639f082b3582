package com.lorvemex.core.entities;

import javax.xml.namespace.QName;

/**
 * The key of a keyed entity. A key is itself an entity, made of named components.
 */
public interface IEntityKey extends IEntity
{
    /**
     * Get the qualified name of the entity that this is a key for.
     *
     * @return The qualified name of the keyed entity.
     */
    public QName getKeyedEntityQName();

    /**
     * Get the components of the key as name and value pairs, in a fixed order.
     *
     * @return The components.
     */
    public String[][] getComponents();

    /**
     * Whether no component of the key holds a value.
     *
     * @return true if every component is null or empty.
     */
    public boolean isEmpty();

    /**
     * Records that a component of the key has changed.
     */
    public void markDirty();
}
