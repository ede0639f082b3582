package com.lorvemex.core.database.queryTranslators;

import com.lorvemex.core.database.DatabaseException;

/**
 * Thrown when a value or data type cannot be bound to or read from a statement.
 */
public class UnsupportedTypeException extends DatabaseException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the problem.
     */
    public UnsupportedTypeException(String message)
    {
        super("UnsupportedType", message);
    }
}
