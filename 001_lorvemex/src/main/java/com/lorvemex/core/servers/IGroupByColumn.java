package com.lorvemex.core.servers;

/**
 * A column that the rows of a list are grouped by.
 */
public interface IGroupByColumn
{
    /**
     * Get the name of the column.
     *
     * @return The column name.
     */
    public String getColumnName();
}
