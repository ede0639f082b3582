package com.lorvemex.core.database.list;

/**
 * How a joined entity is joined.
 */
public enum JoinType
{
    INNER_JOIN("INNER JOIN"),
    LEFT_OUTER_JOIN("LEFT OUTER JOIN");

    private final String sql;

    private JoinType(String sql)
    {
        this.sql = sql;
    }

    /**
     * @return The SQL of the join.
     */
    public String getSql()
    {
        return sql;
    }
}
