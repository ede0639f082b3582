package com.lorvemex.core.utilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The key and write-only flag that every kind of property value has.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyValue", namespace = "http://www.lorvemex.com/core", propOrder = { "key", "writeOnly" })
public abstract class PropertyValue implements IPropertyValue
{
    private static final long serialVersionUID = 1L;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String key;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private boolean writeOnly;

    @Override
    public String getKey()
    {
        return key;
    }

    /**
     * Set the key that names the property.
     *
     * @param key
     *            The key.
     */
    public void setKey(String key)
    {
        this.key = key;
    }

    @Override
    public boolean getWriteOnly()
    {
        return writeOnly;
    }

    /**
     * Set whether the value may be written but is never shown back.
     *
     * @param writeOnly
     *            true for a write-only value.
     */
    public void setWriteOnly(boolean writeOnly)
    {
        this.writeOnly = writeOnly;
    }
}
