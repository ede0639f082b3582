/*
 * Names validation data for UPC-A codes, one of the EAN-based kinds. It holds only the inherited
 * empty-value flag. Its data type UPC_A_DATA is registered against IEANFieldValidationData, and
 * the root element upcaFieldValidationData lets JAXB read it wherever validation data is nested as
 * an element.
 */
package com.lorvemex.coreUI.validators;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The validation data of UPC-A codes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UPCAFieldValidationData", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "upcaFieldValidationData", namespace = "http://www.lorvemex.com/core")
public class UPCAFieldValidationData extends FieldValidationData implements IEANFieldValidationData
{
    private static final long serialVersionUID = 1L;

    /** The data type that names this kind of validation data. */
    public static final IApplicationProcessDataType UPC_A_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.UPCAFieldValidationData", IEANFieldValidationData.class);

    @Override
    public String getType()
    {
        // Returns the name held by UPC_A_DATA rather than repeating the string.
        return UPC_A_DATA.getName();
    }
}
