package com.lorvemex.core.database.query;

import com.lorvemex.core.database.list.JoinType;

/**
 * A table joined to a select query, on equal columns.
 */
public interface IJoinTableQuery
{
    /**
     * @param tableName
     *            The joined table.
     */
    public void setTableName(String tableName);

    /**
     * @param joinType
     *            The kind of join.
     */
    public void setJoinType(JoinType joinType);

    /**
     * Add a condition of the join: a column of the query's table equals a column of the joined table.
     *
     * @param columnName
     *            The column of the query's table.
     * @param joinedColumnName
     *            The column of the joined table.
     * @param or
     *            true to join this condition to the ones before with OR, false with AND.
     */
    public void addJoinClause(String columnName, String joinedColumnName, boolean or);

    /**
     * @return The alias of the joined table, which qualifies its columns in the query.
     */
    public String getJoinAlias();

    /**
     * Get the SQL of the join.
     *
     * @param tableAlias
     *            The alias of the query's table.
     * @return " INNER JOIN table alias ON ...", or the like.
     */
    public String getJoinSQL(String tableAlias);
}
