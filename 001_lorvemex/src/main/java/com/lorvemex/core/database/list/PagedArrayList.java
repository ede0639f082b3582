package com.lorvemex.core.database.list;

/**
 * A page of a list, held in memory. With no rows per page set, the page is the whole list.
 *
 * @param <E>
 *            The row type.
 */
public class PagedArrayList<E> extends DataList<E> implements IPagedList<E>
{
    private static final long serialVersionUID = 1L;

    private int totalRows = -1;
    private int rowsPerPage = 0;
    private int currentRowOffset = 0;

    /**
     * @param columnNames
     *            The names of the columns.
     */
    public PagedArrayList(String[] columnNames)
    {
        super(columnNames);
    }

    @Override
    public int getTotalRows()
    {
        return totalRows < 0 ? currentRowOffset + size() : totalRows;
    }

    @Override
    public void setTotalRows(int totalRows)
    {
        this.totalRows = totalRows;
    }

    @Override
    public int getRowsPerPage()
    {
        return rowsPerPage;
    }

    @Override
    public void setRowsPerPage(int rowsPerPage)
    {
        this.rowsPerPage = rowsPerPage;
    }

    @Override
    public int getCurrentRowOffset()
    {
        return currentRowOffset;
    }

    @Override
    public void setCurrentRowOffset(int rowOffset)
    {
        this.currentRowOffset = rowOffset;
    }

    @Override
    public int getTotalPages()
    {
        if (rowsPerPage <= 0)
        {
            return 1;
        }
        return Math.max(1, (getTotalRows() + rowsPerPage - 1) / rowsPerPage);
    }

    @Override
    public int getCurrentPage()
    {
        return rowsPerPage <= 0 ? 1 : currentRowOffset / rowsPerPage + 1;
    }
}
