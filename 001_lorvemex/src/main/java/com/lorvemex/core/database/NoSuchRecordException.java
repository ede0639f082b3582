package com.lorvemex.core.database;

import com.lorvemex.core.entities.IEntityKey;

/**
 * Thrown when no stored record matches the key or the criteria that was asked for.
 */
public class NoSuchRecordException extends DatabaseException
{
    private static final long serialVersionUID = 1L;

    /**
     * The error code of the exception.
     */
    private static final String ERROR_CODE = "NoSuchRecord";

    /**
     * Create the exception with no details.
     */
    public NoSuchRecordException()
    {
        super(ERROR_CODE, "No such record");
    }

    /**
     * Create the exception for a key that no record has.
     *
     * @param key
     *            The key that was looked for.
     */
    public NoSuchRecordException(IEntityKey key)
    {
        super(ERROR_CODE, "No record found for " + key);
    }

    /**
     * Create the exception with a message.
     *
     * @param message
     *            The description of the record that was looked for.
     */
    public NoSuchRecordException(String message)
    {
        super(ERROR_CODE, message);
    }
}
