/*
 * Creates and drops indexes by taking the SQL from the query translator given at construction and
 * running it through SchemaManager.execute, which turns SQL errors into DatabaseExceptions via the
 * connection's translator.
 */
package com.lorvemex.core.database.updaters;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.schema.SchemaManager;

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
        String sql = translator.getCreateIndexSQL(tableName, indexName, columnNames);
        // A unique index reuses the plain CREATE INDEX SQL with its first "CREATE INDEX" changed
        // to "CREATE UNIQUE INDEX"; SQL without that exact text runs unchanged.
        SchemaManager.execute(connection, unique ? sql.replaceFirst("CREATE INDEX", "CREATE UNIQUE INDEX") : sql);
    }

    @Override
    public void dropIndex(IDBConnection connection, String tableName, String indexName) throws DatabaseException
    {
        SchemaManager.execute(connection, translator.getDropIndexSQL(tableName, indexName));
    }
}
