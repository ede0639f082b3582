package com.lorvemex.core.database.list;

import com.lorvemex.core.listFilters.ComparisonOperators;

/**
 * A join condition that compares a property on the joining side with a property of the joined entity (by default
 * for equality).
 */
public class PropertyJoinProperty implements IPropertyJoinProperty
{
    private final String localProperty;
    private final String joinedProperty;
    private ComparisonOperators comparisonOperator = ComparisonOperators.EQUALS;

    /**
     * @param localProperty
     *            The property on the joining side, or "join:property".
     * @param joinedProperty
     *            The property of the joined entity.
     */
    public PropertyJoinProperty(String localProperty, String joinedProperty)
    {
        this.localProperty = localProperty;
        this.joinedProperty = joinedProperty;
    }

    @Override
    public String getLocalProperty()
    {
        return localProperty;
    }

    @Override
    public String getJoinedProperty()
    {
        return joinedProperty;
    }

    @Override
    public ComparisonOperators getComparisonOperator()
    {
        return comparisonOperator;
    }

    @Override
    public void setComparisonOperator(ComparisonOperators comparisonOperator)
    {
        this.comparisonOperator = comparisonOperator;
    }
}
