package com.lorvemex.core.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds a property of an interface type by wrapping its value: the property's element holds the value's own root
 * element, which picks the class when it is read back.
 */
public class WrappedObjectAdapter extends XmlAdapter<WrappedObjectAdapter.WrappedObject, Object>
{
    @Override
    public WrappedObject marshal(Object value)
    {
        if (value == null)
        {
            return null;
        }
        WrappedObject wrapped = new WrappedObject();
        wrapped.value = value;
        return wrapped;
    }

    @Override
    public Object unmarshal(WrappedObject wrapped)
    {
        return wrapped == null ? null : wrapped.value;
    }

    /**
     * The element that holds the value.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "WrappedObject", namespace = "http://www.lorvemex.com/core")
    public static class WrappedObject
    {
        @XmlAnyElement(lax = true)
        private Object value;
    }
}
