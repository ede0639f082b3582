package com.lorvemex.core.database.list;

/**
 * A data list that is one page of a longer list: it knows the rows of the whole list and where the page starts.
 *
 * @param <E>
 *            The row type.
 */
public interface IPagedList<E> extends IDataList<E>, IPageableList<E>
{
    public int getTotalRows();

    public void setTotalRows(int totalRows);

    public void setRowsPerPage(int rowsPerPage);

    public void setCurrentRowOffset(int rowOffset);
}
