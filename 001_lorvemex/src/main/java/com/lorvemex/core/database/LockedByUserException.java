package com.lorvemex.core.database;

import com.lorvemex.core.entities.IEntityKey;

/**
 * Thrown when a record cannot be locked or changed because another user holds a lock on it.
 */
public class LockedByUserException extends DatabaseException
{
    private static final long serialVersionUID = 1L;

    /**
     * The error code of the exception.
     */
    private static final String ERROR_CODE = "LockedByUser";

    /**
     * Create the exception for a locked record.
     *
     * @param key
     *            The key of the locked record.
     * @param userId
     *            The user who holds the lock.
     */
    public LockedByUserException(IEntityKey key, String userId)
    {
        super(ERROR_CODE, key + " is locked by user '" + userId + "'");
    }
}
