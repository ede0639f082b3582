package com.lorvemex.objectCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory cache of objects by key, with a timeout for its entries and a maximum size.
 *
 * @param <T>
 *            The type of the cached objects.
 */
public class ObjectCache<T> implements IObjectCache<T>
{
    private static final Map<String, ObjectCache<?>> instances = new HashMap<String, ObjectCache<?>>();

    private final long timeoutMillis;
    private final int maximumSize;
    private final CacheMode mode;

    // Access order, so the first entry is the least recently used one.
    private final LinkedHashMap<Object, Entry> entries = new LinkedHashMap<Object, Entry>(16, 0.75f, true);

    /**
     * Create a cache.
     *
     * @param timeoutMillis
     *            How long an entry stays valid after it was put, in milliseconds.
     * @param maximumSize
     *            The most entries the cache holds.
     * @param mode
     *            How the cache hands out its objects.
     */
    public ObjectCache(long timeoutMillis, int maximumSize, CacheMode mode)
    {
        this.timeoutMillis = timeoutMillis;
        this.maximumSize = maximumSize;
        this.mode = mode;
    }

    /**
     * Get the cache of the given name, created with the given settings on first use.
     *
     * @param type
     *            The type of the cached objects.
     * @param name
     *            The name of the cache.
     * @param timeoutMillis
     *            How long an entry stays valid, in milliseconds.
     * @param maximumSize
     *            The most entries the cache holds.
     * @param mode
     *            How the cache hands out its objects.
     * @return The cache.
     */
    @SuppressWarnings("unchecked")
    public static <T> IObjectCache<T> getInstance(Class<T> type, String name, long timeoutMillis, int maximumSize,
                    CacheMode mode)
    {
        synchronized (instances)
        {
            ObjectCache<?> cache = instances.get(name);
            if (cache == null)
            {
                cache = new ObjectCache<T>(timeoutMillis, maximumSize, mode);
                instances.put(name, cache);
            }
            return (IObjectCache<T>) cache;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized T getCacheObject(Object key) throws CacheException
    {
        Entry entry = entries.get(key);
        if (entry == null)
        {
            return null;
        }
        if (System.currentTimeMillis() - entry.created > timeoutMillis)
        {
            entries.remove(key);
            return null;
        }
        return (T) (mode == CacheMode.FULLY_SAFE ? fromBytes((byte[]) entry.value) : entry.value);
    }

    @Override
    public synchronized void putCacheObject(Object key, T object) throws CacheException
    {
        entries.put(key, new Entry(mode == CacheMode.FULLY_SAFE ? toBytes(object) : object));
        Iterator<Object> keys = entries.keySet().iterator();
        while (entries.size() > maximumSize && keys.hasNext())
        {
            keys.next();
            keys.remove();
        }
    }

    @Override
    public synchronized void removeCacheObject(Object key) throws CacheException
    {
        entries.remove(key);
    }

    /**
     * Remove every entry.
     */
    public synchronized void clear()
    {
        entries.clear();
    }

    private static byte[] toBytes(Object object) throws CacheException
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(object);
            }
            return bytes.toByteArray();
        }
        catch (IOException e)
        {
            throw new CacheException("Cannot copy the object into the cache", e);
        }
    }

    private static Object fromBytes(byte[] data) throws CacheException
    {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)))
        {
            return in.readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new CacheException("Cannot copy the object out of the cache", e);
        }
    }

    private static final class Entry
    {
        private final long created = System.currentTimeMillis();
        private final Object value;

        private Entry(Object value)
        {
            this.value = value;
        }
    }
}
