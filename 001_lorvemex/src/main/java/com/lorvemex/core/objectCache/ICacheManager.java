package com.lorvemex.core.objectCache;

import com.lorvemex.objectCache.CacheMode;

/**
 * A set of named caches of entities, for example the caches of one view.
 */
public interface ICacheManager
{
    /**
     * Create the named cache with the given settings, unless it exists already.
     *
     * @param cacheId
     *            The name of the cache.
     * @param timeoutMillis
     *            How long an entry stays valid, in milliseconds.
     * @param maximumSize
     *            The most entries the cache holds.
     * @param mode
     *            How the cache hands out its objects.
     */
    public void prepare(String cacheId, long timeoutMillis, int maximumSize, CacheMode mode);

    /**
     * Get a cached entity.
     *
     * @param cacheId
     *            The name of the cache.
     * @param key
     *            The key of the entry.
     * @return The entity, or null when none is cached.
     */
    public Object getEntity(String cacheId, Object key);

    /**
     * Cache an entity.
     *
     * @param cacheId
     *            The name of the cache.
     * @param key
     *            The key of the entry.
     * @param entity
     *            The entity.
     */
    public void putEntity(String cacheId, Object key, Object entity);
}
