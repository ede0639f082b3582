/*
 * Runs a list query and returns the open result set wrapped for row-by-row reading. The statement
 * therefore stays open after list returns, and the returned list closes it as its rows are read
 * out.
 */
package com.lorvemex.core.database.list;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.servers.IListCriteria;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A list DAO whose rows are read as they are iterated.
 */
public class DatabaseCursorListDAO extends AbstractDatabaseListDAO implements ICursorListDAO<IKeyedListElement<?>>
{
    /**
     * @param session
     *            The session whose connection runs the queries.
     */
    public DatabaseCursorListDAO(IDataAccessSession session)
    {
        super(session);
    }

    @Override
    public ICursorDataList<IKeyedListElement<?>> list(IListCriteria criteria) throws DatabaseException
    {
        Query query = prepare(criteria);
        PreparedStatement statement = null;
        try
        {
            statement = query.execute();
            return new CursorDataList(query, statement, statement.executeQuery());
        }
        catch (SQLException e)
        {
            // No list takes over the statement on failure, so it is closed here. The statement is
            // still null if execute threw. A close error is attached as suppressed, so the
            // original failure stays the reported cause.
            if (statement != null)
            {
                try
                {
                    statement.close();
                }
                catch (SQLException closeException)
                {
                    e.addSuppressed(closeException);
                }
            }
            throw session.getQueryTranslator().translateException(e);
        }
    }
}
