package com.lorvemex.core.listFilters;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the list filters: an identifier, values and a comparison operator, and the settings every filter has.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class BaseListFilter implements IListFilter, Serializable
{
    private static final long serialVersionUID = 1L;

    @XmlAttribute
    private String id;
    @XmlElement(name = "value", namespace = "http://www.lorvemex.com/core")
    private Object[] values;
    @XmlAttribute
    private ComparisonOperators comparisonOperator;
    @XmlAttribute
    private String joinId;
    @XmlAttribute
    private boolean hidden;
    @XmlAttribute
    private boolean forceApplicable;
    @XmlAttribute
    private boolean orNull;
    @XmlAttribute
    private boolean customQueryFilter;

    /**
     * Create a filter with no identifier.
     */
    protected BaseListFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param values
     *            The values, or null.
     */
    protected BaseListFilter(String id, Object[] values)
    {
        this.id = id;
        this.values = values;
    }

    /**
     * @return The operator used when none is set: IN for several values, else the filter's own default.
     */
    protected ComparisonOperators getDefaultComparisonOperator()
    {
        return ComparisonOperators.EQUALS;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public Object getValue()
    {
        return values == null || values.length == 0 ? null : values[0];
    }

    /**
     * @param value
     *            The single value, or null for none.
     */
    public void setValue(Object value)
    {
        this.values = value == null ? null : new Object[] { value };
    }

    @Override
    public Object[] getValues()
    {
        return values;
    }

    @Override
    public void setValues(Object[] values)
    {
        this.values = values;
    }

    @Override
    public ComparisonOperators getComparisonOperator()
    {
        if (comparisonOperator != null)
        {
            return comparisonOperator;
        }
        return values != null && values.length > 1 ? ComparisonOperators.IN : getDefaultComparisonOperator();
    }

    @Override
    public void setComparisonOperator(ComparisonOperators operator)
    {
        this.comparisonOperator = operator;
    }

    @Override
    public String getJoinId()
    {
        return joinId;
    }

    @Override
    public void setJoinId(String joinId)
    {
        this.joinId = joinId;
    }

    @Override
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    @Override
    public void setForceApplicable(boolean forceApplicable)
    {
        this.forceApplicable = forceApplicable;
    }

    /**
     * @return Whether the filter is forced to apply without a value.
     */
    protected boolean isForceApplicable()
    {
        return forceApplicable;
    }

    @Override
    public boolean isApplicable()
    {
        return forceApplicable || (values != null && values.length > 0 && values[0] != null);
    }

    @Override
    public boolean isOrNull()
    {
        return orNull;
    }

    @Override
    public void setOrNull(boolean orNull)
    {
        this.orNull = orNull;
    }

    @Override
    public boolean isCustomQueryFilter()
    {
        return customQueryFilter;
    }

    @Override
    public void setCustomQueryFilter(boolean customQueryFilter)
    {
        this.customQueryFilter = customQueryFilter;
    }

    /**
     * The value of a filter stands for the region group when it is one.
     */
    @Override
    public Object getGroupRegion()
    {
        return getValue();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + id + " " + getComparisonOperator() + " "
                        + (values == null ? "null" : java.util.Arrays.toString(values)) + "]";
    }
}
