package com.lorvemex.core.database.query;

/**
 * Names the columns of joined entities in the queries of lists.
 */
public final class FilterQueryBuilder
{
    private FilterQueryBuilder()
    {
    }

    /**
     * Get the alias under which a list query selects a column of a joined entity.
     *
     * @param joinId
     *            The join identifier.
     * @param columnName
     *            The column of the joined table (quoted or not).
     * @return The alias, "joinId_column".
     */
    public static String getJoinedColumnAlias(String joinId, String columnName)
    {
        return joinId + "_" + columnName.replace("`", "").replace("\"", "");
    }
}
