package com.lorvemex.core.servers;

/**
 * The extent of the data that a lock covers.
 */
public enum LockGranularity
{
    /**
     * The extent that the data store chooses.
     */
    DEFAULT
}
