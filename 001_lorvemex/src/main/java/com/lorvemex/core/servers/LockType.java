package com.lorvemex.core.servers;

/**
 * The lock taken on stored data while it is read.
 */
public enum LockType
{
    /**
     * No lock.
     */
    NO_LOCK,
    /**
     * A shared lock for reading; the data may come from a cache.
     */
    READ_LOCK,
    /**
     * A shared lock for reading, always from the data store.
     */
    READ_LOCK_NO_CACHE,
    /**
     * An exclusive lock, held until the transaction ends, for data that is about to be changed.
     */
    UPDATE_LOCK
}
