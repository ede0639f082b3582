package com.lorvemex.core.database.list;

/**
 * A join condition that a property equals a constant.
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
}
