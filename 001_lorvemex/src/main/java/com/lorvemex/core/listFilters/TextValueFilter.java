package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Filters on a text value, or on any of several: rows whose column equals the value match. An empty text matches
 * the columns stored empty.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "textValueFilter", namespace = "http://www.lorvemex.com/core")
public class TextValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public TextValueFilter()
    {
    }

    /**
     * A filter with no value yet.
     *
     * @param id
     *            The filter identifier.
     */
    public TextValueFilter(String id)
    {
        super(id, null);
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The value: a text, or an object whose text form (or, for a key, whose key) is compared.
     */
    public TextValueFilter(String id, Object value)
    {
        super(id, value == null ? null : new Object[] { value });
    }

    /**
     * @param id
     *            The filter identifier.
     * @param values
     *            The values; rows matching any of them match.
     */
    public TextValueFilter(String id, Object[] values)
    {
        super(id, values);
    }

    @Override
    public String getType()
    {
        return FilterTypes.TEXT_VALUE.name();
    }
}
