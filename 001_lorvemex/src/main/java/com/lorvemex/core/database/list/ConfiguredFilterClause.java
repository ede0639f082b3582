package com.lorvemex.core.database.list;

import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.listFilters.ComparisonOperators;

/**
 * A filter clause that compares columns with values bound as "?" placeholders. The values are taken in turn for
 * the columns: with one column each value is a comparison of its own, with n columns each n values form one row of
 * comparisons that must all hold. The rows are alternatives (OR), or must all hold when the clause matches all
 * values; the whole clause can be negated.
 */
public class ConfiguredFilterClause implements IConfiguredFilterClause
{
    private final String[] columns;
    private final Object[] values;
    private final boolean matchAllValues;
    private final ComparisonOperators[] operators;
    private final DataType[] types;
    private final boolean negated;
    private String alias = null;

    /**
     * @param columns
     *            The columns.
     * @param values
     *            The values, one placeholder each; null for one placeholder per column.
     * @param matchAllValues
     *            true if every row of values must match (AND), false if any may (OR).
     * @param operators
     *            The comparison of each column.
     * @param types
     *            The data type of each column.
     * @param negated
     *            true to select the rows that do not match.
     */
    public ConfiguredFilterClause(String[] columns, Object[] values, boolean matchAllValues,
                    ComparisonOperators[] operators, DataType[] types, boolean negated)
    {
        this.columns = columns;
        this.values = values;
        this.matchAllValues = matchAllValues;
        this.operators = operators;
        this.types = types;
        this.negated = negated;
    }

    /**
     * A comparison of one column with one placeholder, whose value the caller binds.
     *
     * @param column
     *            The column.
     * @param operator
     *            The comparison.
     * @param type
     *            The data type of the column.
     */
    public ConfiguredFilterClause(String column, ComparisonOperators operator, DataType type)
    {
        this(new String[] { column }, null, false, new ComparisonOperators[] { operator }, new DataType[] { type },
                        false);
    }

    /**
     * A comparison of one column with a value, which the clause holds for the caller to bind.
     *
     * @param column
     *            The column.
     * @param value
     *            The value.
     * @param operator
     *            The comparison.
     * @param type
     *            The data type of the column.
     */
    public ConfiguredFilterClause(String column, Object value, ComparisonOperators operator, DataType type)
    {
        this(new String[] { column }, new Object[] { value }, false, new ComparisonOperators[] { operator },
                        new DataType[] { type }, false);
    }

    @Override
    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    @Override
    public Object getValue()
    {
        return values == null || values.length == 0 ? null : values[0];
    }

    @Override
    public DataType getColumnType(int index)
    {
        return types[index];
    }

    @Override
    public String getSQL(IQueryTranslator translator, String tableAlias)
    {
        String prefix = alias != null ? alias : tableAlias;
        int rows = values == null ? 1 : Math.max(1, (values.length + columns.length - 1) / columns.length);
        int count = rows * columns.length;
        StringBuilder sql = new StringBuilder(negated ? "NOT (" : "(");
        for (int i = 0; i < count; i++)
        {
            int column = i % columns.length;
            if (i > 0)
            {
                sql.append(column > 0 || matchAllValues ? " AND " : " OR ");
            }
            if (column == 0 && columns.length > 1)
            {
                sql.append('(');
            }
            String name = translator.escapeReservedWords(columns[column]);
            sql.append(prefix == null || name.indexOf('.') >= 0 ? name : prefix + "." + name);
            ComparisonOperators operator = operators[Math.min(column, operators.length - 1)];
            sql.append(' ').append(operator.getSql()).append(operator == ComparisonOperators.IN ? " (?)" : " ?");
            if (column == columns.length - 1 && columns.length > 1)
            {
                sql.append(')');
            }
        }
        return sql.append(')').toString();
    }
}
