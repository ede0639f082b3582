package com.lorvemex.core.database.list;

/**
 * A join condition that a property on the joining side equals a property of the joined entity.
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
}
