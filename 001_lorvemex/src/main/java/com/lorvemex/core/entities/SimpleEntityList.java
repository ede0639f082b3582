package com.lorvemex.core.entities;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of entities held in an array list.
 *
 * @param <T>
 *            The element type.
 */
public class SimpleEntityList<T> extends ArrayList<T> implements IEntityList<T>
{
    private static final long serialVersionUID = 1L;

    @Override
    public void populateFromArray(T[] elements)
    {
        clear();
        if (elements != null)
        {
            addAll(Arrays.asList(elements));
        }
    }

    @Override
    public T[] getAsArray(T[] array)
    {
        return toArray(array);
    }
}
