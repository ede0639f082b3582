package com.lorvemex.coreUI.validators.formatElement;

import com.lorvemex.core.validators.IFieldValidationData;

/**
 * An element whose part is read, by the validator of its validation data, as a data item of the
 * parsed value.
 */
public interface IDataFormatElement extends IFieldFormatElement
{
    /**
     * @return The name of the data item.
     */
    public String getApplicationDataName();

    /**
     * @return The fully qualified name of the Java type of the item.
     */
    public String getJavaType();

    /**
     * @return The validation data whose validator reads the part.
     */
    public IFieldValidationData getValidationData();
}
