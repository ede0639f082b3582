/*
 * Marks one nesting level of a DataAccessSession. Its first commit or rollback passes its depth to
 * the session, and any later call does nothing.
 */
package com.lorvemex.core.database;

/**
 * A transaction of a {@link DataAccessSession}.
 */
class DataAccessTransaction implements IDataAccessTransaction
{
    private final DataAccessSession session;
    private final int depth;
    private boolean ended = false;

    DataAccessTransaction(DataAccessSession session, int depth)
    {
        this.session = session;
        this.depth = depth;
    }

    @Override
    public void commit() throws DatabaseException
    {
        end(true);
    }

    @Override
    public void rollback() throws DatabaseException
    {
        end(false);
    }

    private void end(boolean commit) throws DatabaseException
    {
        if (ended)
        {
            return;
        }
        // Set before the session is called, so an end that throws is not retried.
        ended = true;
        session.endTransaction(depth, commit);
    }
}
