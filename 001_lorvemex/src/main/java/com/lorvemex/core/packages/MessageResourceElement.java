/*
 * Holds one message bundle of a package process, read from two XML attributes into private fields.
 */
package com.lorvemex.core.packages;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A message resource bundle of a package process.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageResourceElement", namespace = "http://www.lorvemex.com/core")
public class MessageResourceElement implements IMessageResourceElement
{
    @XmlAttribute
    private String className = null;

    /**
     * A missing primary attribute leaves false, so a bundle counts as primary only when the XML
     * says so.
     */
    @XmlAttribute
    private boolean primary = false;

    @Override
    public String getClassName()
    {
        return className;
    }

    @Override
    public boolean getPrimary()
    {
        return primary;
    }
}
