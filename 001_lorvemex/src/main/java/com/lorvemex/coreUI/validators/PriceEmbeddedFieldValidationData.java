/*
 * Names validation data for price-embedded EAN-13 codes. It carries only the inherited empty-value
 * flag. It implements IEANFieldValidationData, and its data type PRICE_EMBEDDED_DATA is registered
 * against that interface, so it counts among the EAN-based kinds. It is bound by JAXB as its own
 * root element.
 */
package com.lorvemex.coreUI.validators;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The validation data of price-embedded EAN-13 codes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PriceEmbeddedFieldValidationData", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "priceEmbeddedFieldValidationData", namespace = "http://www.lorvemex.com/core")
public class PriceEmbeddedFieldValidationData extends FieldValidationData implements IEANFieldValidationData
{
    private static final long serialVersionUID = 1L;

    /** The data type that names this kind of validation data. */
    public static final IApplicationProcessDataType PRICE_EMBEDDED_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.PriceEmbeddedFieldValidationData", IEANFieldValidationData.class);

    @Override
    public String getType()
    {
        // Returns the data type's name, so the type string lives only in the PRICE_EMBEDDED_DATA
        // constant.
        return PRICE_EMBEDDED_DATA.getName();
    }
}
