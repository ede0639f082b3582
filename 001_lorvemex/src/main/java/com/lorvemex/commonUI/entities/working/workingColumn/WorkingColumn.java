/*
 * Holds a column's property mapping and its default value, both bound to XML by field access in
 * the core namespace. The default value passes through DateValueAdapter: on reading, an
 * XMLGregorianCalendar, which JAXB yields for an xs:dateTime value of an Object field, becomes a
 * java.util.Date, and any other value passes as is; on writing the value passes unchanged.
 */
package com.lorvemex.commonUI.entities.working.workingColumn;

import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A column of a working column set. Its default value is written with its xsi:type; a date is
 * read back as a Date.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkingColumn", namespace = "http://www.lorvemex.com/core", propOrder = {"propertyMapping", "defaultValue"})
public class WorkingColumn implements IWorkingColumn
{
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private WorkingColumnPropertyMapping propertyMapping = null;

    // With the adapter between the field and JAXB, the field holds a Date after reading while the
    // XML carries a typed value.
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    @XmlJavaTypeAdapter(DateValueAdapter.class)
    private Object defaultValue = null;

    @Override
    public WorkingColumnPropertyMapping getPropertyMapping()
    {
        return propertyMapping;
    }

    @Override
    public Object getEffectiveDefaultValue()
    {
        return defaultValue;
    }

    @Override
    public void setDefaultValue(Object defaultValue) throws PropertyValidationException
    {
        // Stores the value with no check, and getEffectiveDefaultValue returns it as set.
        this.defaultValue = defaultValue;
    }

    /**
     * Reads an xs:dateTime value as a Date.
     */
    static class DateValueAdapter extends XmlAdapter<Object, Object>
    {
        @Override
        public Object unmarshal(Object value)
        {
            // Converting through GregorianCalendar keeps the calendar's offset, so the Date is the
            // instant the XML names; strings, numbers and null fail the instanceof test and are
            // returned unchanged.
            return value instanceof XMLGregorianCalendar
                ? ((XMLGregorianCalendar) value).toGregorianCalendar().getTime() : value;
        }

        @Override
        public Object marshal(Object value)
        {
            // A Date is handed to JAXB as it is, to be written as JAXB writes a Date.
            return value;
        }
    }
}
