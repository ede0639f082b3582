package com.lorvemex.core.servers;

import java.io.Serializable;

/**
 * The page of a list that is asked for: the offset of its first row and the number of rows on a page.
 */
public class PageInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int rowOffset = 0;

    // 0 means all rows from the offset on.
    private int rowsPerPage = 0;

    /**
     * Create page information for all rows.
     */
    public PageInfo()
    {
    }

    /**
     * Create page information.
     *
     * @param rowOffset
     *            The offset of the first row of the page, from 0.
     * @param rowsPerPage
     *            The number of rows on a page.
     */
    public PageInfo(int rowOffset, int rowsPerPage)
    {
        this.rowOffset = rowOffset;
        this.rowsPerPage = rowsPerPage;
    }

    /**
     * Get the offset of the first row of the page.
     *
     * @return The offset, from 0.
     */
    public int getRowOffset()
    {
        return rowOffset;
    }

    /**
     * Set the offset of the first row of the page.
     *
     * @param rowOffset
     *            The offset, from 0.
     */
    public void setRowOffset(int rowOffset)
    {
        this.rowOffset = rowOffset;
    }

    /**
     * Get the number of rows on a page.
     *
     * @return The number of rows, or 0 for all rows from the offset on.
     */
    public int getRowsPerPage()
    {
        return rowsPerPage;
    }
}
