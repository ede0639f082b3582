package com.lorvemex.core.database.list;

import com.lorvemex.core.database.queryTranslators.IQueryTranslator;

/**
 * A condition that a query adds to its WHERE clause. Values stand in it as "?" placeholders, which the caller binds
 * in the order in which the filters were added to the query.
 */
public interface IFilterClause
{
    /**
     * Get the condition as SQL.
     *
     * @param translator
     *            The query translator of the database.
     * @param tableAlias
     *            The alias of the query's table, which prefixes the clause's columns unless the clause names its own
     *            alias; null for none.
     * @return The condition, in parentheses.
     */
    public String getSQL(IQueryTranslator translator, String tableAlias);
}
