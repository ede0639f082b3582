package com.lorvemex.core.database;

/**
 * A transaction of a data access session. Transactions nest: only the outermost one commits or rolls back the
 * connection, and a rollback of a nested one makes the outermost roll back.
 */
public interface IDataAccessTransaction
{
    /**
     * Commit the transaction.
     *
     * @throws DatabaseException
     *             If the commit fails, or a nested transaction was rolled back.
     */
    public void commit() throws DatabaseException;

    /**
     * Roll the transaction back.
     *
     * @throws DatabaseException
     *             If the rollback fails.
     */
    public void rollback() throws DatabaseException;
}
