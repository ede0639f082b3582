package com.lorvemex.core.entities;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of keys that have one primary identifier. The base writes the identifier to XML as the "id" element, so the
 * subclasses keep their own fields out of the XML mapping.
 */
@XmlTransient
public abstract class BaseEntityKey extends BaseEntityComplexKey implements IDescriptiveKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Get the primary identifier of the key.
     *
     * @return The identifier.
     */
    protected abstract String getPrimaryId();

    /**
     * Set the primary identifier of the key.
     *
     * @param primaryId
     *            The identifier.
     * @throws PropertyValidationException
     *             If the identifier is invalid.
     */
    protected abstract void setPrimaryId(String primaryId) throws PropertyValidationException;

    /**
     * Get the primary identifier as it is written to XML.
     *
     * @return The identifier.
     */
    @XmlElement(name = "id", namespace = "http://www.lorvemex.com/retail")
    public String getId()
    {
        return getPrimaryId();
    }

    /**
     * Set the primary identifier as it is read from XML.
     *
     * @param id
     *            The identifier.
     */
    public void setId(String id)
    {
        setPrimaryId(id);
    }

    /**
     * The description of a key with one identifier is the identifier.
     *
     * @return The identifier.
     */
    @Override
    public String getKeyDescription()
    {
        return getPrimaryId();
    }
}
