package com.lorvemex.core.database.list;

/**
 * A list that is one page of a longer list.
 *
 * @param <E>
 *            The row type.
 */
public interface IPageableList<E> extends Iterable<E>
{
    public int getTotalPages();

    public int getCurrentPage();

    public int getRowsPerPage();

    public int getCurrentRowOffset();
}
