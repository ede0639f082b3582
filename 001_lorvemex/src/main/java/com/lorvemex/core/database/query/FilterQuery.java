package com.lorvemex.core.database.query;

import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.ConfiguredFilterClause;
import com.lorvemex.core.database.list.IFilterClause;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.listFilters.ComparisonOperators;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of queries with filters: it holds the query translator that writes the SQL of the database and the
 * filter clauses of the WHERE clause.
 */
public abstract class FilterQuery implements IFilterQuery
{
    /**
     * The query translator of the database.
     */
    protected final IQueryTranslator translator;

    private final List<IFilterClause> filters = new ArrayList<IFilterClause>();

    /**
     * @param translator
     *            The query translator of the database.
     */
    public FilterQuery(IQueryTranslator translator)
    {
        this.translator = translator;
    }

    @Override
    public void addFilter(IFilterClause filter)
    {
        filters.add(filter);
    }

    @Override
    public void addFilterColumn(String columnName)
    {
        filters.add(new ConfiguredFilterClause(columnName, ComparisonOperators.EQUALS, DataType.STRING));
    }

    /**
     * Get the WHERE clause of the filters.
     *
     * @param tableAlias
     *            The alias that prefixes the filters' columns, or null.
     * @return " WHERE ..." with the filters joined by AND, or "" when there are none.
     */
    protected String getFilterSQL(String tableAlias)
    {
        StringBuilder sql = new StringBuilder();
        for (IFilterClause filter : filters)
        {
            sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(filter.getSQL(translator, tableAlias));
        }
        return sql.toString();
    }

    /**
     * Prefix a column with a table alias, unless it is already qualified or an expression.
     *
     * @param tableAlias
     *            The alias, or null.
     * @param column
     *            The column.
     * @return The column as it stands in the SQL.
     */
    protected String qualify(String tableAlias, String column)
    {
        String name = translator.escapeReservedWords(column);
        if (tableAlias == null || name.indexOf('.') >= 0 || name.indexOf('(') >= 0 || name.indexOf(' ') >= 0
                        || "*".equals(name))
        {
            return name;
        }
        return tableAlias + "." + name;
    }
}
