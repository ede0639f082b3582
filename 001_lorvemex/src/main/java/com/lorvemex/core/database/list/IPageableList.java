package com.lorvemex.core.database.list;

/**
 * A list that is one page of a longer list.
 */
public interface IPageableList
{
    public int getTotalPages();

    public int getCurrentPage();

    public int getRowsPerPage();

    public int getCurrentRowOffset();
}
