/*
 * Describes a part of a custom format that must itself satisfy another validation data. To the
 * inherited start and end positions it adds only that nested data, which JAXB reads from the XML
 * definition.
 */
package com.lorvemex.coreUI.validators.formatElement;

import com.lorvemex.core.validators.IFieldValidationData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A validation element; its validation data is written as its own root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationFormatElement", namespace = "http://www.lorvemex.com/core")
public class ValidationFormatElement extends FieldFormatElement implements IValidationFormatElement
{
    private static final long serialVersionUID = 1L;

    /**
     * JAXB chooses the class of the nested data by its root element name, so each kind placed here
     * needs an XmlRootElement. The field stays null when no element is given.
     */
    @XmlAnyElement(lax = true)
    private IFieldValidationData validationData = null;

    @Override
    public IFieldValidationData getValidationData()
    {
        return validationData;
    }
}
