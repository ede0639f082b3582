package com.lorvemex.core.objectCache;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.objectCache.CacheException;
import com.lorvemex.objectCache.CacheMode;
import com.lorvemex.objectCache.IObjectCache;
import com.lorvemex.objectCache.ObjectCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Named in-memory caches. The static methods work on the caches shared by the whole program; an instance holds its
 * own set of caches (for example those of one view). A cache that is used before it is prepared is created with a
 * {@link CacheTimeout#MEDIUM} timeout, {@value #DEFAULT_MAXIMUM_SIZE} entries and {@link CacheMode#UNSAFE}.
 */
public class CacheManager implements ICacheManager
{
    private static final Logger logger = Logger.getLogger(CacheManager.class);

    private static final int DEFAULT_MAXIMUM_SIZE = 1000;

    private static final CacheManager shared = new CacheManager();

    private final Map<String, ObjectCache<Object>> caches = new HashMap<String, ObjectCache<Object>>();

    /**
     * Usual timeouts of cache entries.
     */
    public enum CacheTimeout
    {
        /** One minute. */
        SHORT(60 * 1000L),
        /** Ten minutes. */
        MEDIUM(10 * 60 * 1000L);

        private final long timeoutMillis;

        private CacheTimeout(long timeoutMillis)
        {
            this.timeoutMillis = timeoutMillis;
        }

        /**
         * @return The timeout in milliseconds.
         */
        public long getTimeoutMillis()
        {
            return timeoutMillis;
        }
    }

    /**
     * Create a shared cache with the given settings, unless it exists already.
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
    public static void prepareCache(String cacheId, long timeoutMillis, int maximumSize, CacheMode mode)
    {
        shared.prepare(cacheId, timeoutMillis, maximumSize, mode);
    }

    /**
     * Get a shared cache.
     *
     * @param cacheId
     *            The name of the cache.
     * @return The cache.
     */
    @SuppressWarnings("unchecked")
    public static <T> IObjectCache<T> getCache(String cacheId)
    {
        return (IObjectCache<T>) shared.getOrCreate(cacheId);
    }

    /**
     * Get an entity from a shared cache.
     *
     * @param cacheId
     *            The name of the cache.
     * @param key
     *            The key of the entry.
     * @return The entity, or null when none is cached.
     */
    public static Object getCacheEntity(String cacheId, Object key)
    {
        return shared.getEntity(cacheId, key);
    }

    /**
     * Put an entity into a shared cache.
     *
     * @param cacheId
     *            The name of the cache.
     * @param key
     *            The key of the entry.
     * @param entity
     *            The entity.
     */
    public static void putCacheEntity(String cacheId, Object key, Object entity)
    {
        shared.putEntity(cacheId, key, entity);
    }

    /**
     * Remove every entry of a shared cache.
     *
     * @param cacheId
     *            The name of the cache.
     */
    public static void clearCache(String cacheId)
    {
        shared.getOrCreate(cacheId).clear();
    }

    @Override
    public synchronized void prepare(String cacheId, long timeoutMillis, int maximumSize, CacheMode mode)
    {
        if (!caches.containsKey(cacheId))
        {
            caches.put(cacheId, new ObjectCache<Object>(timeoutMillis, maximumSize, mode));
        }
    }

    @Override
    public Object getEntity(String cacheId, Object key)
    {
        try
        {
            return getOrCreate(cacheId).getCacheObject(key);
        }
        catch (CacheException e)
        {
            logger.log(1000, "Failed to read cache " + cacheId, e);
            return null;
        }
    }

    @Override
    public void putEntity(String cacheId, Object key, Object entity)
    {
        try
        {
            getOrCreate(cacheId).putCacheObject(key, entity);
        }
        catch (CacheException e)
        {
            logger.log(1000, "Failed to write cache " + cacheId, e);
        }
    }

    private synchronized ObjectCache<Object> getOrCreate(String cacheId)
    {
        prepare(cacheId, CacheTimeout.MEDIUM.getTimeoutMillis(), DEFAULT_MAXIMUM_SIZE, CacheMode.UNSAFE);
        return caches.get(cacheId);
    }
}
