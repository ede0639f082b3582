package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Filters on a long number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LongValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "longValueFilter", namespace = "http://www.lorvemex.com/core")
public class LongValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public LongValueFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The value, or null for none.
     */
    public LongValueFilter(String id, Long value)
    {
        super(id, value == null ? null : new Object[] { value });
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The value.
     */
    public LongValueFilter(String id, long value)
    {
        super(id, new Object[] { value });
    }

    @Override
    public String getType()
    {
        return FilterTypes.LONG_VALUE.name();
    }
}
