package com.lorvemex.coreUI.validators.formatElement;

import com.lorvemex.core.validators.IFieldValidationData;

/**
 * An element whose part must have the format of another validation data.
 */
public interface IValidationFormatElement extends IFieldFormatElement
{
    /**
     * @return The validation data of the part.
     */
    public IFieldValidationData getValidationData();
}
