/*
 * Pairs a JDBC connection with the session's query translator and a table updater built from that
 * translator. Statements are created and prepared on the connection, and each SQLException becomes
 * the translator's DatabaseException. close leaves the JDBC connection open; whoever owns it
 * closes it through getConnection().
 */
package com.lorvemex.core.database;

import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.updaters.ITableUpdater;
import com.lorvemex.core.database.updaters.TableUpdater;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A JDBC connection with the query translator of its database.
 */
public class WrappedDBConnection implements IDBConnection
{
    private final Connection connection;
    private final IQueryTranslator translator;
    private final ITableUpdater tableUpdater;

    /**
     * @param connection
     *            The JDBC connection.
     * @param translator
     *            The query translator of its database.
     */
    public WrappedDBConnection(Connection connection, IQueryTranslator translator)
    {
        this.connection = connection;
        this.translator = translator;
        this.tableUpdater = new TableUpdater(translator);
    }

    /**
     * @return The JDBC connection.
     */
    public Connection getConnection()
    {
        return connection;
    }

    @Override
    public IQueryTranslator getQueryTranslator()
    {
        return translator;
    }

    @Override
    public ITableUpdater getTableUpdater()
    {
        return tableUpdater;
    }

    @Override
    public Statement createStatement() throws DatabaseException
    {
        try
        {
            return connection.createStatement();
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
    }

    @Override
    public PreparedStatement prepareStatement(String sql, boolean scrollable) throws DatabaseException
    {
        // Both forms are read-only. Scrollable gives TYPE_SCROLL_INSENSITIVE and otherwise
        // TYPE_FORWARD_ONLY.
        return scrollable ? prepareStatement(sql, true, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                        : prepareStatement(sql, false, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, boolean scrollable, int resultSetType,
                    int resultSetConcurrency) throws DatabaseException
    {
        try
        {
            // The scrollable flag plays no part here; only resultSetType and resultSetConcurrency
            // reach JDBC.
            return connection.prepareStatement(sql, resultSetType, resultSetConcurrency);
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
    }

    /**
     * Does nothing on purpose: DataAccessSession closes the JDBC connection itself when its last
     * user releases the session.
     */
    @Override
    public void close()
    {
    }
}
