package com.lorvemex.core.database.list;

import com.lorvemex.core.database.queryTranslators.IQueryTranslator;

/**
 * A filter clause given as SQL, added to the query as it is written.
 */
public class CustomFilterClause implements IFilterClause
{
    private final String sql;

    /**
     * @param sql
     *            The condition, such as "Device_Id IS NULL".
     */
    public CustomFilterClause(String sql)
    {
        this.sql = sql;
    }

    @Override
    public String getSQL(IQueryTranslator translator, String tableAlias)
    {
        return "(" + sql + ")";
    }
}
