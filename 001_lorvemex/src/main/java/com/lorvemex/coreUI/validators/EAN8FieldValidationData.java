/*
 * Marks a field's value as an EAN-8 code. The class adds no fields to FieldValidationData and only
 * reports its type name, taken from EAN_8_DATA, whose value class is IEANFieldValidationData.
 */
package com.lorvemex.coreUI.validators;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The validation data of EAN-8 codes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EAN8FieldValidationData", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "ean8FieldValidationData", namespace = "http://www.lorvemex.com/core")
public class EAN8FieldValidationData extends FieldValidationData implements IEANFieldValidationData
{
    private static final long serialVersionUID = 1L;

    /** The data type that names this kind of validation data. */
    public static final IApplicationProcessDataType EAN_8_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.EAN8FieldValidationData", IEANFieldValidationData.class);

    @Override
    public String getType()
    {
        // This name is all that tells this class apart from EAN13FieldValidationData, since both
        // implement the same interface and add no fields.
        return EAN_8_DATA.getName();
    }
}
