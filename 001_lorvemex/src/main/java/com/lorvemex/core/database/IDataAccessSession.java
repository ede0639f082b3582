package com.lorvemex.core.database;

import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.servers.LockType;

/**
 * A session with the database, held by one thread. It owns one connection, taken when first needed, and the
 * transactions on it.
 */
public interface IDataAccessSession extends AutoCloseable
{
    /**
     * Begin a transaction, nested in the open one if there is one.
     *
     * @return The transaction.
     * @throws DatabaseException
     *             If no connection can be had.
     */
    public IDataAccessTransaction beginTransaction() throws DatabaseException;

    /**
     * Create a list DAO on this session.
     *
     * @return The list DAO.
     */
    public IInMemoryPagedListDAO createListDAO();

    /**
     * Load an entity by its key, through the server of its entity.
     *
     * @param key
     *            The key.
     * @param lockType
     *            The lock to take.
     * @return The entity.
     * @throws DatabaseException
     *             If the load fails.
     * @throws NoSuchRecordException
     *             If there is no entity with that key.
     */
    public IKeyedEntity<?> load(IEntityKey key, LockType lockType) throws DatabaseException, NoSuchRecordException;

    /**
     * Whether an entity with a key is stored.
     *
     * @param key
     *            The key.
     * @return true if it is stored.
     * @throws DatabaseException
     *             If the check fails.
     */
    public boolean checkExists(IEntityKey key) throws DatabaseException;

    /**
     * @return The connection of the session.
     * @throws DatabaseException
     *             If no connection can be had.
     */
    public IDBConnection getConnection() throws DatabaseException;

    /**
     * @return The query translator of the database.
     */
    public IQueryTranslator getQueryTranslator();

    /**
     * @return The identifier of the entity cache of this session.
     */
    public String getEntityCacheId();

    /**
     * @return Whether the session is closed.
     */
    public boolean isClosed();

    /**
     * Release the session. The session of a thread is closed when the last of those who opened it releases it; open
     * transactions are then rolled back.
     *
     * @throws DatabaseException
     *             If the connection cannot be released.
     */
    @Override
    public void close() throws DatabaseException;
}
