/*
 * Assembles a SELECT in a fixed order: qualified columns, then FROM with the lock hint, then each
 * join's SQL, then the WHERE clause from FilterQuery, then ORDER BY and, for an update lock, the
 * database's row-lock clause. Joins add only column equalities and no placeholders, so bound
 * values follow the filters alone.
 */
package com.lorvemex.core.database.query;

import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.servers.LockGranularity;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.SortDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT of columns of one table. The table stands under the alias "m", which qualifies its columns so that they
 * stay unambiguous beside joined tables. An update lock selects the rows for update.
 */
public class SelectQuery extends FilterQuery implements ISelectQuery
{
    /**
     * The alias of the query's table.
     */
    public static final String TABLE_ALIAS = "m";

    private final LockType lockType;
    private final List<String> columns = new ArrayList<String>();
    private final List<IJoinTableQuery> joins = new ArrayList<IJoinTableQuery>();
    /**
     * Starts as an empty array rather than null, so a query with no order writes no ORDER BY.
     */
    private OrderByColumn[] orderByColumns = new OrderByColumn[0];
    private String tableName;

    /**
     * @param translator
     *            The query translator of the database.
     * @param lockType
     *            The lock taken on the selected rows.
     */
    public SelectQuery(IQueryTranslator translator, LockType lockType)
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
    public void addColumns(String[] columnNames)
    {
        for (String columnName : columnNames)
        {
            columns.add(columnName);
        }
    }

    @Override
    public void addJoin(IJoinTableQuery join)
    {
        joins.add(join);
    }

    @Override
    public void setOrderByColumns(OrderByColumn[] orderByColumns)
    {
        this.orderByColumns = orderByColumns;
    }

    @Override
    public String getSQL()
    {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < columns.size(); i++)
        {
            // qualify leaves alone any name with a dot, parenthesis or space, and "*". So "id"
            // becomes "m.id", while "j1.name" or "COUNT(id)" pass unchanged.
            sql.append(i == 0 ? "" : ", ").append(qualify(TABLE_ALIAS, columns.get(i)));
        }
        sql.append(" FROM ").append(translator.escapeReservedWords(tableName)).append(' ').append(TABLE_ALIAS)
                        .append(translator.getTableLockHint(lockType, LockGranularity.DEFAULT));
        for (IJoinTableQuery join : joins)
        {
            // Each join qualifies its left-hand columns with the main table alias passed here.
            sql.append(join.getJoinSQL(TABLE_ALIAS));
        }
        sql.append(getFilterSQL(TABLE_ALIAS));
        for (int i = 0; i < orderByColumns.length; i++)
        {
            OrderByColumn column = orderByColumns[i];
            sql.append(i == 0 ? " ORDER BY " : ", ").append(qualify(TABLE_ALIAS, column.getColumnName()));
            // Any other direction, such as NONE, appends nothing and leaves the database's default
            // order.
            if (column.getDirection() == SortDirection.ASCENDING)
            {
                sql.append(" ASC");
            }
            else if (column.getDirection() == SortDirection.DESCENDING)
            {
                sql.append(" DESC");
            }
        }
        // The row-lock clause goes at the very end, after ORDER BY. Other lock types rely only on
        // the table hints written above.
        if (lockType == LockType.UPDATE_LOCK)
        {
            sql.append(translator.getForUpdateString());
        }
        return sql.toString();
    }
}
