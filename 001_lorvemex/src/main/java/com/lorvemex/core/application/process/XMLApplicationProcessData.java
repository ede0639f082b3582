package com.lorvemex.core.application.process;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Application process data written to XML as one item element per stored item: its name, and its
 * value typed by xsi:type. Read back, each item's data type is named by its value's class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationProcessData", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "applicationProcessData", namespace = "http://www.lorvemex.com/core")
public class XMLApplicationProcessData extends ApplicationProcessData implements IXMLApplicationProcessData
{
    private static final long serialVersionUID = 1L;

    /** The items as written to or read from XML; filled only around marshalling. */
    @XmlElement(name = "item", namespace = "http://www.lorvemex.com/core")
    private List<Item> items = new ArrayList<>();

    /** Called by JAXB: copies the stored items into the XML list. */
    void beforeMarshal(Marshaller marshaller)
    {
        items = new ArrayList<>();
        for (IApplicationProcessDataType type : this)
        {
            items.add(new Item(type.getName(), get(type)));
        }
    }

    /** Called by JAXB: empties the XML list once written. */
    void afterMarshal(Marshaller marshaller)
    {
        items = new ArrayList<>();
    }

    /** Called by JAXB: stores the items read from XML. */
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent)
    {
        for (Item item : items)
        {
            put(item.name, item.value);
        }
        items = new ArrayList<>();
    }

    /**
     * One item in XML.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "ApplicationProcessDataItem", namespace = "http://www.lorvemex.com/core")
    static class Item
    {
        @XmlAttribute(required = true)
        private String name;

        @XmlElement(namespace = "http://www.lorvemex.com/core")
        private Object value;

        Item()
        {
        }

        Item(String name, Object value)
        {
            this.name = name;
            this.value = value;
        }
    }
}
