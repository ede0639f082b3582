/*
 * Holds a string payload for a property value; the key and write-only flag come from
 * PropertyValue, and PropertyValueMap writes it to XML as a stringPropertyValue element.
 */
package com.lorvemex.core.utilities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A property value that is a string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringPropertyValue", namespace = "http://www.lorvemex.com/core")
public class StringPropertyValue extends PropertyValue implements IStringPropertyValue
{
    private static final long serialVersionUID = 1L;

    /**
     * Held as a value element in the core namespace, after the base type's key and writeOnly
     * elements.
     */
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String value;

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public void setValue(String value)
    {
        this.value = value;
    }
}
