package com.lorvemex.core.database.query;

import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.servers.LockGranularity;
import com.lorvemex.core.servers.LockType;

import java.util.ArrayList;
import java.util.List;

/**
 * An UPDATE of columns of one table: "UPDATE table SET a = ?, b = ? WHERE filters".
 */
public class UpdateQuery extends FilterQuery implements IUpdateQuery
{
    private final LockType lockType;
    private final List<String> columns = new ArrayList<String>();
    private String tableName;

    /**
     * @param translator
     *            The query translator of the database.
     * @param lockType
     *            The lock taken on the table.
     */
    public UpdateQuery(IQueryTranslator translator, LockType lockType)
    {
        super(translator);
        this.lockType = lockType;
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
        StringBuilder sql = new StringBuilder("UPDATE ").append(translator.escapeReservedWords(tableName))
                        .append(translator.getTableLockHint(lockType, LockGranularity.DEFAULT)).append(" SET ");
        for (int i = 0; i < columns.size(); i++)
        {
            sql.append(i == 0 ? "" : ", ").append(translator.escapeReservedWords(columns.get(i))).append(" = ?");
        }
        return sql.append(getFilterSQL(null)).toString();
    }
}
