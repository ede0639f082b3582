package com.lorvemex.core.database.list;

import com.lorvemex.core.listFilters.ComparisonOperators;

/**
 * A join condition that compares a property on the joining side with a property of the joined entity (by default
 * for equality).
 */
public interface IPropertyJoinProperty extends IJoinProperty
{
    /**
     * @return The property on the joining side; "join:property" names a property of another join.
     */
    public String getLocalProperty();

    /**
     * @return The property of the joined entity.
     */
    public String getJoinedProperty();

    /**
     * @return How the local property is compared with the joined one.
     */
    public ComparisonOperators getComparisonOperator();

    /**
     * @param comparisonOperator
     *            How the local property is compared with the joined one.
     */
    public void setComparisonOperator(ComparisonOperators comparisonOperator);
}
