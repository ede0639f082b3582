package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Filters on text that matches a pattern: "*" stands for any text and "?" for one character; a value with no
 * wildcard matches the columns that contain it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MatchTextValueFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "matchTextValueFilter", namespace = "http://www.lorvemex.com/core")
public class MatchTextValueFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * For JAXB.
     */
    public MatchTextValueFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     */
    public MatchTextValueFilter(String id)
    {
        super(id, null);
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The pattern.
     */
    public MatchTextValueFilter(String id, Object value)
    {
        super(id, value == null ? null : new Object[] { value });
    }

    /**
     * @param id
     *            The filter identifier.
     * @param value
     *            The pattern.
     */
    public MatchTextValueFilter(String id, String value)
    {
        this(id, (Object) value);
    }

    /**
     * @param value
     *            The pattern.
     */
    public void setValue(String value)
    {
        super.setValue(value);
    }

    /**
     * Set the value as it was entered; the filter matches it as given.
     *
     * @param value
     *            The value.
     */
    public void setRawValue(Object value)
    {
        super.setValue(value);
    }

    /**
     * Set the values as they were entered; the filter matches any of them.
     *
     * @param rawValues
     *            The values.
     */
    public void setRawValues(Object[] rawValues)
    {
        super.setValues(rawValues);
    }

    @Override
    protected ComparisonOperators getDefaultComparisonOperator()
    {
        return ComparisonOperators.LIKE;
    }

    @Override
    public ComparisonOperators getComparisonOperator()
    {
        ComparisonOperators operator = super.getComparisonOperator();
        return operator == ComparisonOperators.IN ? ComparisonOperators.LIKE : operator;
    }

    /**
     * Turn a value into the SQL pattern it stands for.
     *
     * @param value
     *            The value.
     * @return The LIKE pattern.
     */
    public static String toPattern(Object value)
    {
        String text = String.valueOf(value);
        String escaped = text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        if (text.indexOf('*') < 0 && text.indexOf('?') < 0)
        {
            return "%" + escaped + "%";
        }
        return escaped.replace('*', '%').replace('?', '_');
    }

    @Override
    public String getType()
    {
        return FilterTypes.MATCH_TEXT_VALUE.name();
    }
}
