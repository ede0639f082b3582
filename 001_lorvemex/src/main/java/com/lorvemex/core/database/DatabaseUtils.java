package com.lorvemex.core.database;

import com.lorvemex.core.utilities.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Helpers for closing database resources without masking the exception in flight, and for naming joined
 * properties.
 */
public final class DatabaseUtils
{
    /**
     * Separates a join alias from the property of the joined entity, as in "Region1:level".
     */
    public static final String JOIN_PROPERTY_SEPARATOR = ":";

    private static final Logger logger = Logger.getLogger(DatabaseUtils.class);

    private DatabaseUtils()
    {
    }

    /**
     * Name a property of a joined entity.
     *
     * @param joinId
     *            The alias of the join.
     * @param propertyName
     *            The property of the joined entity.
     * @return "joinId:propertyName".
     */
    public static String createJoinProperty(String joinId, String propertyName)
    {
        return joinId + JOIN_PROPERTY_SEPARATOR + propertyName;
    }

    /**
     * Close a statement, logging a failure.
     *
     * @param statement
     *            The statement, or null.
     */
    public static void safeCloseStatement(Statement statement)
    {
        if (statement != null)
        {
            try
            {
                statement.close();
            }
            catch (SQLException e)
            {
                logger.log(900, "Failed to close a statement", e);
            }
        }
    }

    /**
     * Close a result set, logging a failure.
     *
     * @param resultSet
     *            The result set, or null.
     */
    public static void safeCloseResultSet(ResultSet resultSet)
    {
        if (resultSet != null)
        {
            try
            {
                resultSet.close();
            }
            catch (SQLException e)
            {
                logger.log(900, "Failed to close a result set", e);
            }
        }
    }

    /**
     * Close a session.
     *
     * @param session
     *            The session, or null.
     */
    public static void safeClose(IDataAccessSession session)
    {
        if (session != null)
        {
            try
            {
                session.close();
            }
            catch (DatabaseException e)
            {
                logger.log(900, "Failed to close a session", e);
            }
        }
    }

    /**
     * Commit a transaction, logging a failure.
     *
     * @param transaction
     *            The transaction, or null.
     */
    public static void safeCommit(IDataAccessTransaction transaction)
    {
        if (transaction != null)
        {
            try
            {
                transaction.commit();
            }
            catch (DatabaseException e)
            {
                logger.log(1000, "Failed to commit a transaction", e);
            }
        }
    }

    /**
     * Roll a transaction back, logging a failure.
     *
     * @param transaction
     *            The transaction, or null.
     */
    public static void safeRollback(IDataAccessTransaction transaction)
    {
        if (transaction != null)
        {
            try
            {
                transaction.rollback();
            }
            catch (DatabaseException e)
            {
                logger.log(1000, "Failed to roll back a transaction", e);
            }
        }
    }
}
