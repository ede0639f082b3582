package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Filters on a true or false value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BooleanValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "booleanValueFilter", namespace = "http://www.lorvemex.com/core")
public class BooleanValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public BooleanValueFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The value, or null for none.
     */
    public BooleanValueFilter(String id, Boolean value)
    {
        super(id, value == null ? null : new Object[] { value });
    }

    @Override
    public String getType()
    {
        return FilterTypes.BOOLEAN_VALUE.name();
    }
}
