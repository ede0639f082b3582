package com.lorvemex.core.database.updaters;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates and drops indexes with the SQL of a query translator.
 */
public class TableUpdater implements ITableUpdater
{
    private final IQueryTranslator translator;

    /**
     * @param translator
     *            The query translator of the database.
     */
    public TableUpdater(IQueryTranslator translator)
    {
        this.translator = translator;
    }

    @Override
    public void createIndex(IDBConnection connection, String tableName, String indexName, String[] columnNames,
                    boolean unique) throws DatabaseException
    {
        StringBuilder sql = new StringBuilder(unique ? "CREATE UNIQUE INDEX " : "CREATE INDEX ");
        sql.append(translator.escapeReservedWords(indexName)).append(" ON ")
                        .append(translator.escapeReservedWords(tableName)).append(" (");
        for (int i = 0; i < columnNames.length; i++)
        {
            sql.append(i == 0 ? "" : ", ").append(translator.escapeReservedWords(columnNames[i]));
        }
        execute(connection, sql.append(')').toString());
    }

    @Override
    public void dropIndex(IDBConnection connection, String tableName, String indexName) throws DatabaseException
    {
        execute(connection, "DROP INDEX " + translator.escapeReservedWords(indexName) + " ON "
                        + translator.escapeReservedWords(tableName));
    }

    private void execute(IDBConnection connection, String sql) throws DatabaseException
    {
        Statement statement = null;
        try
        {
            statement = connection.createStatement();
            statement.execute(sql);
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseStatement(statement);
        }
    }
}
