package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.persistence.PropertyAccessor;

import javax.xml.namespace.QName;

/**
 * Sets a property path on an object, creating the objects on the path when they are missing. A text value whose
 * value type names a number, boolean or QName data type is first read as that type; the value is then converted to
 * the type of the property.
 */
public class DefaultDataMapper implements IDataMapper
{
    @Override
    public void setValue(Object dataObject, String propName, Object value, String valueType)
    {
        PropertyAccessor.setValue(dataObject, propName, value instanceof String ? read((String) value, valueType)
                        : value);
    }

    private static Object read(String text, String valueType)
    {
        DataType type = null;
        for (DataType candidate : DataType.values())
        {
            type = candidate.name().equalsIgnoreCase(valueType) ? candidate : type;
        }
        if (type == null)
        {
            return text;
        }
        switch (type)
        {
            case INTEGER:
                return Integer.valueOf(text.trim());
            case LONG:
                return Long.valueOf(text.trim());
            case BOOLEAN:
                return Boolean.valueOf(text.trim());
            case QNAME:
                return QName.valueOf(text);
            default:
                return text;
        }
    }
}
