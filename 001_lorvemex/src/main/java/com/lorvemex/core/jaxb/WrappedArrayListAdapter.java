package com.lorvemex.core.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binds a list whose items are of an interface type by wrapping it: the property's element holds each item's own
 * root element, which picks the item's class when the list is read back.
 */
public class WrappedArrayListAdapter extends XmlAdapter<WrappedArrayListAdapter.WrappedArrayList, List<Object>>
{
    @Override
    public WrappedArrayList marshal(List<Object> list)
    {
        if (list == null)
        {
            return null;
        }
        WrappedArrayList wrapped = new WrappedArrayList();
        wrapped.items.addAll(list);
        return wrapped;
    }

    @Override
    public List<Object> unmarshal(WrappedArrayList wrapped)
    {
        return wrapped == null ? null : new ArrayList<Object>(wrapped.items);
    }

    /**
     * The element that holds the items.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "WrappedArrayList", namespace = "http://www.lorvemex.com/core")
    public static class WrappedArrayList
    {
        @XmlAnyElement(lax = true)
        private List<Object> items = new ArrayList<Object>();
    }
}
