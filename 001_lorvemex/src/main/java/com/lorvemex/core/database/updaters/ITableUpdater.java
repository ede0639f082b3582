package com.lorvemex.core.database.updaters;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;

/**
 * Changes the indexes of existing tables.
 */
public interface ITableUpdater
{
    /**
     * Create an index.
     *
     * @param connection
     *            The connection.
     * @param tableName
     *            The table.
     * @param indexName
     *            The index.
     * @param columnNames
     *            The indexed columns.
     * @param unique
     *            Whether the index is unique.
     * @throws DatabaseException
     *             If the index cannot be created (error code ObjectAlreadyExists when it exists).
     */
    public void createIndex(IDBConnection connection, String tableName, String indexName, String[] columnNames,
                    boolean unique) throws DatabaseException;

    /**
     * Drop an index.
     *
     * @param connection
     *            The connection.
     * @param tableName
     *            The table.
     * @param indexName
     *            The index.
     * @throws DatabaseException
     *             If the index cannot be dropped (error code ObjectDoesNotExist when it does not exist).
     */
    public void dropIndex(IDBConnection connection, String tableName, String indexName) throws DatabaseException;
}
