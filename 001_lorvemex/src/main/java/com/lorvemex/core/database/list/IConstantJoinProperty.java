package com.lorvemex.core.database.list;

import com.lorvemex.core.listFilters.ComparisonOperators;

/**
 * A join condition that compares a property with a constant (by default, that they are equal).
 */
public interface IConstantJoinProperty extends IJoinProperty
{
    /**
     * @return The property; "join:property" names a property of another join.
     */
    public String getProperty();

    /**
     * @return Whether the property is on the joining side (else it is of the joined entity).
     */
    public boolean isLocal();

    /**
     * @return The constant.
     */
    public Object getValue();

    /**
     * @return How the property is compared with the constant.
     */
    public ComparisonOperators getComparisonOperator();

    /**
     * @param operator
     *            How the property is compared with the constant.
     */
    public void setComparisonOperator(ComparisonOperators operator);
}
