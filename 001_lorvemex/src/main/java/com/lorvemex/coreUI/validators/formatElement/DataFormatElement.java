/*
 * Describes one part of a custom format that is read as a named data item. The inherited start and
 * end positions choose the part. JAXB fills the item name, the Java type name and the nested
 * validation data from the XML definition, and any of these left unset stays null.
 */
package com.lorvemex.coreUI.validators.formatElement;

import com.lorvemex.core.validators.IFieldValidationData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A data element; its validation data is written as its own root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataFormatElement", namespace = "http://www.lorvemex.com/core")
public class DataFormatElement extends FieldFormatElement implements IDataFormatElement
{
    private static final long serialVersionUID = 1L;

    @XmlAttribute
    private String applicationDataName = null;

    @XmlAttribute
    private String javaType = null;

    /**
     * With lax set, JAXB binds the nested element by its root element name to the known class
     * declaring it, such as upcaFieldValidationData, so this field can take any registered kind of
     * validation data.
     */
    @XmlAnyElement(lax = true)
    private IFieldValidationData validationData = null;

    @Override
    public String getApplicationDataName()
    {
        return applicationDataName;
    }

    @Override
    public String getJavaType()
    {
        return javaType;
    }

    @Override
    public IFieldValidationData getValidationData()
    {
        return validationData;
    }
}
