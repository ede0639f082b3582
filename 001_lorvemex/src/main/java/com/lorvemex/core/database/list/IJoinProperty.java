package com.lorvemex.core.database.list;

/**
 * A condition of a join.
 */
public interface IJoinProperty
{
    /**
     * How the conditions of a compound join property combine.
     */
    public enum Operator
    {
        AND,
        OR
    }
}
