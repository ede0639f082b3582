package com.lorvemex.coreUI.validators;

import com.lorvemex.core.validators.IFieldValidationData;

/**
 * The validation data of the EAN-based codes: EAN-8, EAN-13, UPC-A and price-embedded codes.
 */
public interface IEANFieldValidationData extends IFieldValidationData
{
}
