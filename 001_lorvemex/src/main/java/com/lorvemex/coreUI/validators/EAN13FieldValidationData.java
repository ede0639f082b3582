/*
 * Marks a field's value as an EAN-13 code. The class adds no fields to FieldValidationData and
 * only reports its type name, taken from EAN_13_DATA, whose value class is
 * IEANFieldValidationData.
 */
package com.lorvemex.coreUI.validators;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The validation data of EAN-13 codes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EAN13FieldValidationData", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "ean13FieldValidationData", namespace = "http://www.lorvemex.com/core")
public class EAN13FieldValidationData extends FieldValidationData implements IEANFieldValidationData
{
    private static final long serialVersionUID = 1L;

    /** The data type that names this kind of validation data. */
    public static final IApplicationProcessDataType EAN_13_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.EAN13FieldValidationData", IEANFieldValidationData.class);

    @Override
    public String getType()
    {
        // This name is all that tells this class apart from EAN8FieldValidationData, since both
        // implement IEANFieldValidationData and add no fields.
        return EAN_13_DATA.getName();
    }
}
