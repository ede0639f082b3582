/*
 * Describes a custom field format as XML-bound data. JAXB reads and writes the fields directly:
 * the two length limits are attributes, and the format elements are child elements whose element
 * name picks their class. getType names this kind of validation data by the name of CUSTOM_DATA,
 * and the other getters return the fields as they are.
 */
package com.lorvemex.coreUI.validators;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.coreUI.validators.formatElement.CheckDigitFormatElement;
import com.lorvemex.coreUI.validators.formatElement.DataFormatElement;
import com.lorvemex.coreUI.validators.formatElement.IFieldFormatElement;
import com.lorvemex.coreUI.validators.formatElement.ValidationFormatElement;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The validation data of a custom format: length limits, and elements that check a part of the
 * value (check digit, or the format of another validation data) or read a part of it as data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomFieldValidationData", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "customFieldValidationData", namespace = "http://www.lorvemex.com/core")
public class CustomFieldValidationData extends FieldValidationData implements ICustomFieldValidationData
{
    private static final long serialVersionUID = 1L;

    /** The data type that names this kind of validation data. */
    public static final IApplicationProcessDataType CUSTOM_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.CustomFieldValidationData", ICustomFieldValidationData.class);

    /**
     * Read from the minLength attribute; it stays 0 when the XML has no such attribute.
     */
    @XmlAttribute
    private int minLength = 0;

    /**
     * Read from the maxLength attribute; it stays 0 when the XML has no such attribute.
     */
    @XmlAttribute
    private int maxLength = 0;

    /**
     * Kept in document order. A checkDigitElement becomes a CheckDigitFormatElement, a
     * validationElement becomes a ValidationFormatElement and a dataElement becomes a
     * DataFormatElement.
     */
    @XmlElements({
        @XmlElement(name = "checkDigitElement", namespace = "http://www.lorvemex.com/core", type = CheckDigitFormatElement.class),
        @XmlElement(name = "validationElement", namespace = "http://www.lorvemex.com/core", type = ValidationFormatElement.class),
        @XmlElement(name = "dataElement", namespace = "http://www.lorvemex.com/core", type = DataFormatElement.class)})
    private List<IFieldFormatElement> formatElements = new ArrayList<IFieldFormatElement>();

    @Override
    public String getType()
    {
        // The same name for every instance, whatever its limits or elements.
        return CUSTOM_DATA.getName();
    }

    @Override
    public int getMinLength()
    {
        return minLength;
    }

    @Override
    public int getMaxLength()
    {
        return maxLength;
    }

    @Override
    public List<IFieldFormatElement> getFormatElements()
    {
        // Returns the field itself, so a caller that adds or removes elements changes this data.
        return formatElements;
    }
}
