package com.lorvemex.coreUI.validators;

import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.coreUI.validators.formatElement.IFieldFormatElement;

import java.util.List;

/**
 * The validation data of a custom format: length limits and the elements of the format.
 */
public interface ICustomFieldValidationData extends IFieldValidationData
{
    /**
     * @return The fewest characters a value has.
     */
    public int getMinLength();

    /**
     * @return The most characters a value has; 0 for no limit.
     */
    public int getMaxLength();

    /**
     * @return The elements of the format, in the order they are checked.
     */
    public List<IFieldFormatElement> getFormatElements();
}
