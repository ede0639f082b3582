/*
 * Holds the start and end positions that both shown format elements inherit, read from XML
 * attributes. Subclasses add what is checked or read within that part.
 */
package com.lorvemex.coreUI.validators.formatElement;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the format elements: the positions of the part.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldFormatElement", namespace = "http://www.lorvemex.com/core")
public abstract class FieldFormatElement implements IFieldFormatElement, Serializable
{
    private static final long serialVersionUID = 1L;

    @XmlAttribute
    private int start = 0;

    /**
     * When the attribute is absent this stays 0, which the interface defines as the end of the
     * value. A start of 0 likewise reads as 1.
     */
    @XmlAttribute
    private int end = 0;

    @Override
    public int getStart()
    {
        return start;
    }

    @Override
    public int getEnd()
    {
        return end;
    }
}
