package com.lorvemex.core.validators;

import com.lorvemex.core.entities.IXMLSerializable;

/**
 * The data that configures a field format validator: the name of its type, which picks the validator, and the
 * settings of that validator.
 */
public interface IFieldValidationData extends IXMLSerializable
{
    /**
     * @return The name of the validation data type, for example the EAN-13 data type's name.
     */
    public String getType();

    /**
     * @return Whether an empty value is accepted.
     */
    public boolean getAllowNulls();
}
