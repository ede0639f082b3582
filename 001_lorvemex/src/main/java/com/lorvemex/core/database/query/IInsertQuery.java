package com.lorvemex.core.database.query;

/**
 * An INSERT of one row into a table, with a placeholder value for each column.
 */
public interface IInsertQuery
{
    /**
     * @param tableName
     *            The table.
     */
    public void setTableName(String tableName);

    /**
     * @param columnName
     *            A column of the row, in the order of the values.
     */
    public void addColumn(String columnName);

    /**
     * @return The SQL of the query.
     */
    public String getSQL();
}
