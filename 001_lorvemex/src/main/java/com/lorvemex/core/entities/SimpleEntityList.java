package com.lorvemex.core.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of entities held in an array list.
 *
 * @param <T>
 *            The element type.
 */
public class SimpleEntityList<T> extends ArrayList<T> implements IEntityList<T>
{
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unchecked")
    @Override
    public void populateFromArray(IEntity[] elements)
    {
        clear();
        if (elements != null)
        {
            addAll((List<T>) Arrays.asList(elements));
        }
    }

    @Override
    public IEntity[] getAsArray(IEntity[] array)
    {
        return toArray(array);
    }
}
