package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Filters on a whole number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegerValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "integerValueFilter", namespace = "http://www.lorvemex.com/core")
public class IntegerValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public IntegerValueFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The value, or null for none.
     */
    public IntegerValueFilter(String id, Integer value)
    {
        super(id, value == null ? null : new Object[] { value });
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The value.
     */
    public IntegerValueFilter(String id, int value)
    {
        super(id, new Object[] { value });
    }

    /**
     * @param id
     *            The filter identifier.
     * @param values
     *            The values; rows matching any of them match.
     */
    public IntegerValueFilter(String id, Integer[] values)
    {
        super(id, values);
    }

    @Override
    public String getType()
    {
        return FilterTypes.INTEGER_VALUE.name();
    }
}
