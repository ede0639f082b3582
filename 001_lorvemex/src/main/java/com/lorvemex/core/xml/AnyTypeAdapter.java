package com.lorvemex.core.xml;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds a property of an interface type as any type: the value is written with an xsi:type that names its class's
 * XML type, and read back as that class.
 */
public class AnyTypeAdapter extends XmlAdapter<Object, Object>
{
    @Override
    public Object marshal(Object value)
    {
        return value;
    }

    @Override
    public Object unmarshal(Object value)
    {
        return value;
    }
}
