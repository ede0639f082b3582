/*
 * Names validation data for GS1 DataBar coupon codes. It adds no settings beyond the inherited
 * empty-value flag. Its kind is the name of the static GS1_DATABAR_DATA data type, which is
 * registered against IFieldValidationData itself rather than the EAN interface. The root element
 * annotation lets JAXB bind it as a standalone element, which is the form the format elements'
 * any-element fields read.
 */
package com.lorvemex.coreUI.validators;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.validators.IFieldValidationData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The validation data of GS1 DataBar coupon codes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GS1DatabarFieldValidationData", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "gs1DatabarFieldValidationData", namespace = "http://www.lorvemex.com/core")
public class GS1DatabarFieldValidationData extends FieldValidationData implements IFieldValidationData
{
    private static final long serialVersionUID = 1L;

    /** The data type that names this kind of validation data. */
    public static final IApplicationProcessDataType GS1_DATABAR_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.GS1DatabarFieldValidationData", IFieldValidationData.class);

    @Override
    public String getType()
    {
        // Returns the data type's name rather than a literal, so the type string is defined in one
        // place, in the constant above.
        return GS1_DATABAR_DATA.getName();
    }
}
