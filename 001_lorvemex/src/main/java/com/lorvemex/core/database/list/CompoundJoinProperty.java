package com.lorvemex.core.database.list;

import java.util.List;

/**
 * Join conditions combined with AND or OR.
 */
public class CompoundJoinProperty implements ICompoundJoinProperty
{
    private final List<IJoinProperty> joinProperties;
    private final Operator operator;

    /**
     * @param joinProperties
     *            The conditions.
     * @param operator
     *            How they combine.
     */
    public CompoundJoinProperty(List<IJoinProperty> joinProperties, Operator operator)
    {
        this.joinProperties = joinProperties;
        this.operator = operator;
    }

    @Override
    public List<IJoinProperty> getJoinProperties()
    {
        return joinProperties;
    }

    @Override
    public Operator getOperator()
    {
        return operator;
    }
}
