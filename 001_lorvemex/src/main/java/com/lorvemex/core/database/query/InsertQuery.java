/*
 * Builds the text of a single-row INSERT whose values are all "?" placeholders, one per column in
 * the order the columns were added, so the caller binds values in that same order.
 */
package com.lorvemex.core.database.query;

import com.lorvemex.core.database.queryTranslators.IQueryTranslator;

import java.util.ArrayList;
import java.util.List;

/**
 * An INSERT of one row: "INSERT INTO table (a, b) VALUES (?, ?)".
 */
public class InsertQuery implements IInsertQuery
{
    private final IQueryTranslator translator;
    private final List<String> columns = new ArrayList<String>();
    private String tableName;

    /**
     * @param translator
     *            The query translator of the database.
     */
    public InsertQuery(IQueryTranslator translator)
    {
        this.translator = translator;
    }

    @Override
    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    @Override
    public void addColumn(String columnName)
    {
        columns.add(columnName);
    }

    @Override
    public String getSQL()
    {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(translator.escapeReservedWords(tableName))
                        .append(" (");
        StringBuilder values = new StringBuilder(") VALUES (");
        // Column names and placeholders are added in the same loop, so their counts always match;
        // for example, columns a and key give "INSERT INTO t (a, `key`) VALUES (?, ?)" on MariaDB.
        for (int i = 0; i < columns.size(); i++)
        {
            sql.append(i == 0 ? "" : ", ").append(translator.escapeReservedWords(columns.get(i)));
            values.append(i == 0 ? "?" : ", ?");
        }
        return sql.append(values).append(')').toString();
    }
}
