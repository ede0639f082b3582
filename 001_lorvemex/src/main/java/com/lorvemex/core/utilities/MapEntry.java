package com.lorvemex.core.utilities;

import java.io.Serializable;
import java.util.Map;

/**
 * A key and value pair that stands on its own, used to hand the entries of a map on as an array.
 *
 * @param <K>
 *            The key type.
 * @param <V>
 *            The value type.
 */
public class MapEntry<K, V> implements Map.Entry<K, V>, Serializable
{
    private static final long serialVersionUID = 1L;

    private K key;
    private V value;

    /**
     * Create an entry with no key or value.
     */
    public MapEntry()
    {
    }

    /**
     * Create an entry holding the key and value of a map entry.
     *
     * @param entry
     *            The map entry.
     */
    public MapEntry(Map.Entry<K, V> entry)
    {
        this.key = entry.getKey();
        this.value = entry.getValue();
    }

    @Override
    public K getKey()
    {
        return key;
    }

    /**
     * Set the key.
     *
     * @param key
     *            The key.
     */
    public void setKey(K key)
    {
        this.key = key;
    }

    @Override
    public V getValue()
    {
        return value;
    }

    @Override
    public V setValue(V value)
    {
        V old = this.value;
        this.value = value;
        return old;
    }
}
