package com.lorvemex.core.database.query;

/**
 * A SELECT of columns of one table, with joined tables, filters and order.
 */
public interface ISelectQuery extends IFilterQuery
{
    /**
     * @param tableName
     *            The table.
     */
    public void setTableName(String tableName);

    /**
     * Select a column; its result keeps the column's name.
     *
     * @param columnName
     *            The column of the table (or a qualified column of a joined table).
     */
    public void addColumn(String columnName);

    /**
     * Select columns, in order.
     *
     * @param columnNames
     *            The columns.
     */
    public void addColumns(String[] columnNames);

    /**
     * Join a table.
     *
     * @param join
     *            The join.
     */
    public void addJoin(IJoinTableQuery join);

    /**
     * @param orderByColumns
     *            The columns the rows are sorted by, in order.
     */
    public void setOrderByColumns(OrderByColumn[] orderByColumns);
}
