package com.lorvemex.core.jaxb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Binds a map whose keys and values are typed only as interfaces or Object. Each entry is written with its key and
 * value as any type (an xsi:type names each one's class); a date value, which JAXB reads back as a calendar, is
 * returned as a date again.
 */
public class JAXBFriendlyObjectAdapter extends XmlAdapter<JAXBFriendlyObjectAdapter.Entries, Map<Object, Object>>
{
    @Override
    public Entries marshal(Map<Object, Object> map)
    {
        if (map == null)
        {
            return null;
        }
        Entries entries = new Entries();
        for (Map.Entry<Object, Object> mapEntry : map.entrySet())
        {
            Entry entry = new Entry();
            entry.key = mapEntry.getKey();
            entry.value = mapEntry.getValue();
            entries.entry.add(entry);
        }
        return entries;
    }

    @Override
    public Map<Object, Object> unmarshal(Entries entries)
    {
        if (entries == null)
        {
            return null;
        }
        Map<Object, Object> map = new HashMap<Object, Object>();
        for (Entry entry : entries.entry)
        {
            Object value = entry.value;
            if (value instanceof XMLGregorianCalendar)
            {
                value = ((XMLGregorianCalendar) value).toGregorianCalendar().getTime();
            }
            map.put(entry.key, value);
        }
        return map;
    }

    /**
     * The entries of a map.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "JAXBFriendlyEntries", namespace = "http://www.lorvemex.com/core")
    public static class Entries
    {
        @XmlElement(namespace = "http://www.lorvemex.com/core")
        private List<Entry> entry = new ArrayList<Entry>();
    }

    /**
     * One entry of a map.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "JAXBFriendlyEntry", namespace = "http://www.lorvemex.com/core", propOrder = { "key", "value" })
    public static class Entry
    {
        @XmlElement(namespace = "http://www.lorvemex.com/core")
        private Object key;
        @XmlElement(namespace = "http://www.lorvemex.com/core")
        private Object value;
    }
}
