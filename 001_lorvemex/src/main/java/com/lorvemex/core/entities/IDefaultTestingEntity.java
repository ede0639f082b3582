package com.lorvemex.core.entities;

/**
 * An entity that can tell whether it still holds only its default values.
 */
public interface IDefaultTestingEntity
{
    /**
     * Whether the entity holds only its default values.
     *
     * @return true if nothing has been set.
     */
    public boolean isDefault();
}
