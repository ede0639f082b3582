package com.lorvemex.core.database;

import com.lorvemex.core.utilities.Logger;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Keeps the data access session of each thread. A thread opens its session with {@link #openSession()} (or
 * {@link #getSession()}); further opens on the same thread join it, and it closes when the last of them closes it.
 * The session takes its connections from the DataSource that {@code InMemoryJNDIInitialiser} (or the servlet
 * container) binds in JNDI.
 */
public final class DataAccessContext
{
    private static final Logger logger = Logger.getLogger(DataAccessContext.class);
    private static final ThreadLocal<DataAccessSession> SESSIONS = new ThreadLocal<DataAccessSession>();

    private DataAccessContext()
    {
    }

    /**
     * Open the session of the current thread, or join the one that is open.
     *
     * @return The session; close it when done.
     * @throws DatabaseException
     *             If no DataSource is bound.
     */
    public static IDataAccessSession openSession() throws DatabaseException
    {
        DataAccessSession session = SESSIONS.get();
        if (session != null && !session.isClosed())
        {
            session.join();
            return session;
        }
        session = new DataAccessSession(DataAccessSession.lookupDataSource(), describeCaller());
        SESSIONS.set(session);
        return session;
    }

    /**
     * Open or join the session of the current thread, for use in try-with-resources.
     *
     * @return The session.
     * @throws DatabaseException
     *             If no DataSource is bound.
     */
    public static IDataAccessSession getSession() throws DatabaseException
    {
        return openSession();
    }

    /**
     * Get the open session of the current thread.
     *
     * @return The session.
     * @throws DatabaseException
     *             If the thread has no open session.
     */
    public static IDataAccessSession getCurrentSession() throws DatabaseException
    {
        DataAccessSession session = SESSIONS.get();
        if (session == null || session.isClosed())
        {
            throw new DatabaseException("NoSession", "No data access session is open on this thread");
        }
        return session;
    }

    /**
     * @return Whether the current thread has an open session.
     */
    public static boolean isSessionOpen()
    {
        DataAccessSession session = SESSIONS.get();
        return session != null && !session.isClosed();
    }

    /**
     * @return A description of the code that opened the current thread's session, or null if none is open.
     */
    public static String getOpenedBy()
    {
        DataAccessSession session = SESSIONS.get();
        return session == null ? null : session.getOpenedBy();
    }

    /**
     * Whether the database can be reached: a DataSource is bound and gives a connection.
     *
     * @return true if the database is available.
     */
    public static boolean getDatabaseAvailable()
    {
        try (Connection connection = DataAccessSession.lookupDataSource().getConnection())
        {
            return connection.isValid(5);
        }
        catch (DatabaseException | SQLException e)
        {
            logger.log(800, "The database is not available: " + e.getMessage());
            return false;
        }
    }

    /**
     * Make a session the current thread's, returning the one it replaces.
     *
     * @param session
     *            The session, or null for none.
     * @return The session that was current, or null.
     */
    static IDataAccessSession replaceCurrentSession(IDataAccessSession session)
    {
        IDataAccessSession old = SESSIONS.get();
        if (session == null)
        {
            SESSIONS.remove();
        }
        else
        {
            SESSIONS.set((DataAccessSession) session);
        }
        return old;
    }

    /**
     * Create a session that is not (yet) the current thread's.
     *
     * @return The session.
     * @throws DatabaseException
     *             If no DataSource is bound.
     */
    static IDataAccessSession createSession() throws DatabaseException
    {
        return new DataAccessSession(DataAccessSession.lookupDataSource(), describeCaller());
    }

    static void sessionClosed(DataAccessSession session)
    {
        if (SESSIONS.get() == session)
        {
            SESSIONS.remove();
        }
    }

    private static String describeCaller()
    {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack)
        {
            String className = element.getClassName();
            if (!className.startsWith("java.") && !className.startsWith("com.lorvemex.core.database."))
            {
                return Thread.currentThread().getName() + " at " + element;
            }
        }
        return Thread.currentThread().getName();
    }

}
