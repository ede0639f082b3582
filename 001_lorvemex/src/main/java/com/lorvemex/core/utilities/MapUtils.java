package com.lorvemex.core.utilities;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Typed map factories.
 */
public final class MapUtils
{
    private MapUtils()
    {
    }

    /**
     * A new, empty hash map.
     *
     * @param <K>
     *            The key type.
     * @param <V>
     *            The value type.
     * @return The map.
     */
    public static <K, V> Map<K, V> newHashMap()
    {
        return new HashMap<K, V>();
    }

    /**
     * A new, empty hash map of key and value types named by their classes.
     *
     * @param keyType
     *            The key type.
     * @param valueType
     *            The value type.
     * @param <K>
     *            The key type.
     * @param <V>
     *            The value type.
     * @return The map.
     */
    public static <K, V> Map<K, V> newHashMap(Class<K> keyType, Class<V> valueType)
    {
        return new HashMap<K, V>();
    }

    /**
     * A new, empty map that keeps its insertion order.
     *
     * @param <K>
     *            The key type.
     * @param <V>
     *            The value type.
     * @return The map.
     */
    public static <K, V> Map<K, V> newLinkedHashMap()
    {
        return new LinkedHashMap<K, V>();
    }
}
