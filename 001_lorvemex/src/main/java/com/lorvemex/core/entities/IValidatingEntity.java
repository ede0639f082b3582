package com.lorvemex.core.entities;

import java.util.List;

/**
 * An entity with rules across its properties, checked as a whole.
 */
public interface IValidatingEntity
{
    /**
     * Check the entity's rules.
     *
     * @return The rules that are broken; empty when the entity is valid.
     */
    public List<IBrokenRule> validate();
}
