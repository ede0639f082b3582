package com.lorvemex.core.database.list;

import com.lorvemex.core.listFilters.ComparisonOperators;

/**
 * A join condition that compares a property with a constant (by default, that they are equal).
 */
public class ConstantJoinProperty implements IConstantJoinProperty
{
    private final String property;
    private final boolean local;
    private final Object value;
    private ComparisonOperators operator = ComparisonOperators.EQUALS;

    /**
     * @param property
     *            The property, or "join:property".
     * @param local
     *            Whether the property is on the joining side (else of the joined entity).
     * @param value
     *            The constant.
     */
    public ConstantJoinProperty(String property, boolean local, Object value)
    {
        this.property = property;
        this.local = local;
        this.value = value;
    }

    @Override
    public String getProperty()
    {
        return property;
    }

    @Override
    public boolean isLocal()
    {
        return local;
    }

    @Override
    public Object getValue()
    {
        return value;
    }

    @Override
    public ComparisonOperators getComparisonOperator()
    {
        return operator;
    }

    @Override
    public void setComparisonOperator(ComparisonOperators operator)
    {
        this.operator = operator;
    }
}
