package com.lorvemex.core.listFilters;

/**
 * How a filter compares a column with its value.
 */
public enum ComparisonOperators
{
    EQUALS("="),
    NOT_EQUALS("<>"),
    LESS_THAN("<"),
    LESS_THAN_OR_EQUALS("<="),
    GREATER_THAN(">"),
    GREATER_THAN_OR_EQUALS(">="),
    IN("IN"),
    LIKE("LIKE");

    private final String sql;

    private ComparisonOperators(String sql)
    {
        this.sql = sql;
    }

    /**
     * @return The SQL operator.
     */
    public String getSql()
    {
        return sql;
    }
}
