package com.lorvemex.core.persistence.mapping;

/**
 * Sets values, given by property path, on data objects.
 */
public interface IDataMapper
{
    /**
     * Set a property of a data object.
     *
     * @param dataObject
     *            The object.
     * @param propName
     *            The property path, such as "lockedByUserKey.userId".
     * @param value
     *            The value.
     * @param valueType
     *            The name of the value's data type (a {@link com.lorvemex.core.database.dataTypes.DataType}), or
     *            null.
     */
    public void setValue(Object dataObject, String propName, Object value, String valueType);
}
