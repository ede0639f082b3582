package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Matches the rows whose column holds no value. It has no value of its own, so it applies only when forced to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NullValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "nullValueFilter", namespace = "http://www.lorvemex.com/core")
public class NullValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public NullValueFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     */
    public NullValueFilter(String id)
    {
        super(id, null);
    }

    @Override
    public String getType()
    {
        return FilterTypes.NULL_VALUE.name();
    }
}
