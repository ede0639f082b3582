package com.lorvemex.core.factories;

import com.lorvemex.core.validators.IFieldFormatValidator;
import com.lorvemex.core.validators.IFieldValidationData;

/**
 * Makes the field format validator for a kind of validation data.
 */
public interface IFieldFormatValidatorFactory
{
    /**
     * @param format
     *            The validation data.
     * @return A new validator for the type of the data, or null when that type needs none.
     */
    public IFieldFormatValidator getValidatorByType(IFieldValidationData format);
}
