package com.lorvemex.core.listFilters;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Matches the rows whose date column is at or before the date and time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EndDateTimeValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "endDateTimeValueFilter", namespace = "http://www.lorvemex.com/core")
public class EndDateTimeValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public EndDateTimeValueFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The date, or null for none.
     */
    public EndDateTimeValueFilter(String id, Date value)
    {
        super(id, value == null ? null : new Object[] { value });
    }

    @Override
    protected ComparisonOperators getDefaultComparisonOperator()
    {
        return ComparisonOperators.LESS_THAN_OR_EQUALS;
    }

    @Override
    public String getType()
    {
        return FilterTypes.DATE_VALUE.name();
    }
}
