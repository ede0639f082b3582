package com.lorvemex.objectCache;

/**
 * How a cache hands out the objects it holds.
 */
public enum CacheMode
{
    /**
     * The cached instance itself is handed out, so a caller that changes it changes the cached object.
     */
    UNSAFE,

    /**
     * Objects are held as serialized copies and every read returns a fresh copy, so callers cannot change the cached
     * object. The objects must be serializable.
     */
    FULLY_SAFE
}
