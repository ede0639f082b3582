package com.lorvemex.core.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Typed list factories.
 */
public final class ListUtils
{
    private ListUtils()
    {
    }

    /**
     * A new, empty array list.
     *
     * @param <T>
     *            The element type.
     * @return The list.
     */
    public static <T> List<T> newArrayList()
    {
        return new ArrayList<T>();
    }

    /**
     * A new, empty array list of an element type named by its class.
     *
     * @param elementType
     *            The element type.
     * @param <T>
     *            The element type.
     * @return The list.
     */
    public static <T> List<T> newArrayList(Class<T> elementType)
    {
        return new ArrayList<T>();
    }

    /**
     * A new array list holding the elements of a collection, in its order.
     *
     * @param elements
     *            The elements.
     * @param <T>
     *            The element type.
     * @return The list.
     */
    public static <T> List<T> newArrayList(Collection<? extends T> elements)
    {
        return new ArrayList<T>(elements);
    }

    /**
     * The shared empty list, which cannot be changed.
     *
     * @param <T>
     *            The element type.
     * @return The empty list.
     */
    public static <T> List<T> emptyList()
    {
        return Collections.emptyList();
    }
}
