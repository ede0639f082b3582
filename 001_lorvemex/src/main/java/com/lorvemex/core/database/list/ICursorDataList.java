package com.lorvemex.core.database.list;

/**
 * A list whose rows are read from the database as they are iterated.
 *
 * @param <E>
 *            The row type.
 */
public interface ICursorDataList<E> extends Iterable<E>
{
}
