package com.lorvemex.core.database.query;

/**
 * An UPDATE of columns of the rows of one table that match the filters.
 */
public interface IUpdateQuery extends IFilterQuery
{
    /**
     * @param tableName
     *            The table.
     */
    public void setTableName(String tableName);

    /**
     * Set a column to a placeholder value; the columns' values come before the filters' values.
     *
     * @param columnName
     *            The column.
     */
    public void addColumn(String columnName);
}
