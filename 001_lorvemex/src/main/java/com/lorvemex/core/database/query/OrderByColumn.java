package com.lorvemex.core.database.query;

import com.lorvemex.core.servers.SortDirection;

/**
 * A column of the ORDER BY clause of a select query, with its direction.
 */
public class OrderByColumn
{
    private final String columnName;
    private final SortDirection direction;

    /**
     * @param columnName
     *            The column.
     * @param direction
     *            The direction; NONE leaves the database's default.
     */
    public OrderByColumn(String columnName, SortDirection direction)
    {
        this.columnName = columnName;
        this.direction = direction;
    }

    /**
     * @return The column.
     */
    public String getColumnName()
    {
        return columnName;
    }

    /**
     * @return The direction.
     */
    public SortDirection getDirection()
    {
        return direction;
    }
}
