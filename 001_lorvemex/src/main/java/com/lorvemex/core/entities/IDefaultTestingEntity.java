package com.lorvemex.core.entities;

import javax.xml.bind.Marshaller;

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

    /**
     * Normalise the entity's values before it is written to XML (JAXB calls it by name); isDefault runs it first.
     *
     * @param marshaller
     *            The marshaller, or null when called directly.
     */
    public void beforeMarshal(Marshaller marshaller);
}
