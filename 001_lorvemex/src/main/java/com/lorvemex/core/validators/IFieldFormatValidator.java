package com.lorvemex.core.validators;

import com.lorvemex.core.entities.IBrokenRule;

/**
 * Checks the value of a field against the format that its validation data describes.
 */
public interface IFieldFormatValidator
{
    /**
     * @param propertyName
     *            The name of the field, reported in the broken rule.
     * @param propertyValue
     *            The value, or null.
     * @param validationData
     *            The format the value must have.
     * @return The rule the value breaks, or null if it is valid.
     */
    public IBrokenRule validate(String propertyName, Object propertyValue, IFieldValidationData validationData);
}
