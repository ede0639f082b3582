package com.lorvemex.core.database;

import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.updaters.ITableUpdater;

import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * The database connection of a session, with the query translator of its database.
 */
public interface IDBConnection
{
    /**
     * @return The query translator of the database.
     */
    public IQueryTranslator getQueryTranslator();

    /**
     * @return The table updater of the database.
     */
    public ITableUpdater getTableUpdater();

    /**
     * Create a statement.
     *
     * @return The statement.
     * @throws DatabaseException
     *             If it cannot be created.
     */
    public Statement createStatement() throws DatabaseException;

    /**
     * Prepare a statement.
     *
     * @param sql
     *            The SQL.
     * @param scrollable
     *            Whether the result set may scroll.
     * @return The statement.
     * @throws DatabaseException
     *             If it cannot be prepared.
     */
    public PreparedStatement prepareStatement(String sql, boolean scrollable) throws DatabaseException;

    /**
     * Prepare a statement whose result sets have the given type and concurrency.
     *
     * @param sql
     *            The SQL.
     * @param scrollable
     *            Whether the result set may scroll; the type given decides.
     * @param resultSetType
     *            The result set type (a ResultSet.TYPE_ constant).
     * @param resultSetConcurrency
     *            The result set concurrency (a ResultSet.CONCUR_ constant).
     * @return The statement.
     * @throws DatabaseException
     *             If it cannot be prepared.
     */
    public PreparedStatement prepareStatement(String sql, boolean scrollable, int resultSetType,
                    int resultSetConcurrency) throws DatabaseException;

    /**
     * Release the connection. The connection of a data access session belongs to the session, which closes it when
     * the session closes, so releasing it leaves it open for the session's other users.
     */
    public void close();
}
