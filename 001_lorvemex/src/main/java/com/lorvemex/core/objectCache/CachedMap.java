package com.lorvemex.core.objectCache;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.objectCache.CacheException;
import com.lorvemex.objectCache.CacheMode;
import com.lorvemex.objectCache.IObjectCache;

/**
 * A map view of one shared cache of {@link CacheManager}: values expire after the cache's timeout.
 *
 * @param <V>
 *            The type of the values.
 */
public class CachedMap<V>
{
    private static final Logger logger = Logger.getLogger(CachedMap.class);

    private final String name;
    private final IObjectCache<V> cache;

    /**
     * Create the map over the shared cache of the given name, prepared with the given settings.
     *
     * @param name
     *            The name of the cache.
     * @param timeoutMillis
     *            How long a value stays valid, in milliseconds.
     * @param maximumSize
     *            The most values the map holds.
     * @param mode
     *            How the cache hands out its values.
     */
    public CachedMap(String name, long timeoutMillis, int maximumSize, CacheMode mode)
    {
        this.name = name;
        CacheManager.prepareCache(name, timeoutMillis, maximumSize, mode);
        this.cache = CacheManager.getCache(name);
    }

    /**
     * Get a value.
     *
     * @param key
     *            The key.
     * @return The value, or null when none is held or it has expired.
     */
    public V get(String key)
    {
        try
        {
            return cache.getCacheObject(key);
        }
        catch (CacheException e)
        {
            logger.log(1000, "Failed to read cache " + name, e);
            return null;
        }
    }

    /**
     * Put a value.
     *
     * @param key
     *            The key.
     * @param value
     *            The value.
     */
    public void put(String key, V value)
    {
        try
        {
            cache.putCacheObject(key, value);
        }
        catch (CacheException e)
        {
            logger.log(1000, "Failed to write cache " + name, e);
        }
    }
}
