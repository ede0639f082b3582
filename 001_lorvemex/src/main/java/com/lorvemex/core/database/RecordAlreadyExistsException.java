package com.lorvemex.core.database;

import com.lorvemex.core.entities.IEntityKey;

/**
 * Thrown when a record is inserted under a key that a stored record already has.
 */
public class RecordAlreadyExistsException extends DatabaseException
{
    private static final long serialVersionUID = 1L;

    /**
     * The error code of the exception.
     */
    private static final String ERROR_CODE = "RecordAlreadyExists";

    /**
     * Create the exception for a key that is already stored.
     *
     * @param key
     *            The key of the record that was inserted.
     */
    public RecordAlreadyExistsException(IEntityKey key)
    {
        super(ERROR_CODE, "A record already exists for " + key);
    }
}
