package com.lorvemex.core.listFilters;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Matches the rows whose date column is at or after the date and time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StartDateTimeValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "startDateTimeValueFilter", namespace = "http://www.lorvemex.com/core")
public class StartDateTimeValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public StartDateTimeValueFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The date, or null for none.
     */
    public StartDateTimeValueFilter(String id, Date value)
    {
        super(id, value == null ? null : new Object[] { value });
    }

    @Override
    protected ComparisonOperators getDefaultComparisonOperator()
    {
        return ComparisonOperators.GREATER_THAN_OR_EQUALS;
    }

    @Override
    public String getType()
    {
        return FilterTypes.DATE_VALUE.name();
    }
}
