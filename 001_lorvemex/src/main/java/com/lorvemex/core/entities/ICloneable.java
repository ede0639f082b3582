package com.lorvemex.core.entities;

/**
 * An entity that can be copied.
 */
public interface ICloneable extends Cloneable
{
    /**
     * Make a copy of the entity.
     *
     * @return The copy.
     * @throws CloneNotSupportedException
     *             If the entity cannot be copied.
     */
    public Object clone() throws CloneNotSupportedException;
}
