package com.lorvemex.core.database;

/**
 * Gives a thread a second session beside its current one, for work that must commit apart from the current
 * transaction.
 */
public final class CrossTxDataAccessContext
{
    private CrossTxDataAccessContext()
    {
    }

    /**
     * Create a new session with its own connection. It is not the current session until
     * {@link #setCurrentSession(IDataAccessSession)} makes it so.
     *
     * @return The session.
     * @throws DatabaseException
     *             If no DataSource is bound.
     */
    public static IDataAccessSession createDataAccessSession() throws DatabaseException
    {
        return DataAccessContext.createSession();
    }

    /**
     * Make a session the current thread's session.
     *
     * @param session
     *            The session, or null for none.
     * @return The session that was current, or null.
     * @throws DatabaseException
     *             Declared for callers that restore a session.
     */
    public static IDataAccessSession setCurrentSession(IDataAccessSession session) throws DatabaseException
    {
        return DataAccessContext.replaceCurrentSession(session);
    }
}
