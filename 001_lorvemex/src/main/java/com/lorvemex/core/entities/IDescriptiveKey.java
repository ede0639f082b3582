package com.lorvemex.core.entities;

/**
 * A key that can describe itself in one string for display.
 */
public interface IDescriptiveKey extends IEntityKey
{
    /**
     * Get the description of the key.
     *
     * @return The description.
     */
    public String getKeyDescription();
}
