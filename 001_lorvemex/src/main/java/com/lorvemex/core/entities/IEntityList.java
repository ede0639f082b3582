package com.lorvemex.core.entities;

import java.util.List;

/**
 * A list of entities.
 *
 * @param <T>
 *            The element type.
 */
public interface IEntityList<T> extends List<T>, IXMLSerializable
{
    /**
     * Replace the contents of the list with the elements of an array.
     *
     * @param elements
     *            The elements.
     */
    public void populateFromArray(IEntity[] elements);

    /**
     * Get the elements as an array.
     *
     * @param array
     *            An array to fill; used when it is large enough.
     * @return The elements.
     */
    public IEntity[] getAsArray(IEntity[] array);
}
