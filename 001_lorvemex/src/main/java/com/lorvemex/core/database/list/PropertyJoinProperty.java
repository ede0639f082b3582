package com.lorvemex.core.database.list;

/**
 * A join condition that a property on the joining side equals a property of the joined entity.
 */
public class PropertyJoinProperty implements IPropertyJoinProperty
{
    private final String localProperty;
    private final String joinedProperty;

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
}
