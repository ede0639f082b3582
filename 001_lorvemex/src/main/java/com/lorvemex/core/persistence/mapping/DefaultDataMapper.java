package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.persistence.PropertyAccessor;

/**
 * Sets a property path on an object, creating the objects on the path when they are missing; the value is converted
 * to the type of the property.
 */
public class DefaultDataMapper implements IDataMapper
{
    @Override
    public void setValue(Object dataObject, String propName, Object value, String valueType)
    {
        PropertyAccessor.setValue(dataObject, propName, value);
    }
}
