package com.lorvemex.core.listFilters;

import com.lorvemex.core.utilities.DateUtils;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Matches the rows whose date column is on or after the day of the date.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StartDateValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "startDateValueFilter", namespace = "http://www.lorvemex.com/core")
public class StartDateValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public StartDateValueFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The date, or null for none.
     */
    public StartDateValueFilter(String id, Date value)
    {
        super(id, value == null ? null : new Object[] { DateUtils.getDayStart(value) });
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
