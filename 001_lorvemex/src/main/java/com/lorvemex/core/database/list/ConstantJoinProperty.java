package com.lorvemex.core.database.list;

/**
 * A join condition that a property equals a constant.
 */
public class ConstantJoinProperty implements IConstantJoinProperty
{
    private final String property;
    private final boolean local;
    private final Object value;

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
}
