/*
 * Holds the one setting that all the shown kinds of validation data share: whether an empty value
 * is accepted. The type name is left to each subclass's getType.
 */
package com.lorvemex.coreUI.validators;

import com.lorvemex.core.validators.IFieldValidationData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the validation data kinds: whether an empty value is accepted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldValidationData", namespace = "http://www.lorvemex.com/core")
public abstract class FieldValidationData implements IFieldValidationData
{
    private static final long serialVersionUID = 1L;

    /**
     * Read from an XML attribute. When a definition leaves the attribute out, the value stays
     * false, so empty values are not allowed by default.
     */
    @XmlAttribute
    private boolean allowNulls = false;

    @Override
    public boolean getAllowNulls()
    {
        return allowNulls;
    }
}
