package com.lorvemex.core.database.query;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IFilterClause;

/**
 * A query with a WHERE clause built from filter clauses. Values stand in the SQL as "?" placeholders, which the
 * caller binds in the order of the query's own parameters and then of the filters as they were added.
 */
public interface IFilterQuery
{
    /**
     * Add a filter clause; all filters must hold.
     *
     * @param filter
     *            The filter clause.
     */
    public void addFilter(IFilterClause filter);

    /**
     * Add a filter that a column equals a placeholder value.
     *
     * @param columnName
     *            The column.
     */
    public void addFilterColumn(String columnName);

    /**
     * @return The SQL of the query.
     * @throws DatabaseException
     *             If the query cannot be written.
     */
    public String getSQL() throws DatabaseException;
}
