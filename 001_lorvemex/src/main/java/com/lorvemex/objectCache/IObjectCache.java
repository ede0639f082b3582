package com.lorvemex.objectCache;

/**
 * A cache of objects by key. Entries expire after the cache's timeout, and the least recently used entry makes room
 * when the cache is full.
 *
 * @param <T>
 *            The type of the cached objects.
 */
public interface IObjectCache<T>
{
    /**
     * Get a cached object.
     *
     * @param key
     *            The key.
     * @return The object, or null when none is cached under the key or it has expired.
     * @throws CacheException
     *             If the cached copy cannot be read.
     */
    public T getCacheObject(Object key) throws CacheException;

    /**
     * Cache an object.
     *
     * @param key
     *            The key.
     * @param object
     *            The object.
     * @throws CacheException
     *             If the object cannot be copied into the cache.
     */
    public void putCacheObject(Object key, T object) throws CacheException;

    /**
     * Remove a cached object.
     *
     * @param key
     *            The key.
     * @throws CacheException
     *             If the cache cannot be changed.
     */
    public void removeCacheObject(Object key) throws CacheException;
}
