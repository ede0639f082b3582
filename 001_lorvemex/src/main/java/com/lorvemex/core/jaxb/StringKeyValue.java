/*
 * A text key and a text value bound to XML as key then value elements. There are no setters, so
 * JAXB fills the fields through field access.
 */
package com.lorvemex.core.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A text key with a text value, bound to XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringKeyValue", namespace = "http://www.lorvemex.com/core", propOrder = { "key", "value" })
public class StringKeyValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    // Either field stays null when its element is missing from the XML.
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String key;
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String value;

    /**
     * @return The key.
     */
    public String getKey()
    {
        return key;
    }

    /**
     * @return The value.
     */
    public String getValue()
    {
        return value;
    }
}
