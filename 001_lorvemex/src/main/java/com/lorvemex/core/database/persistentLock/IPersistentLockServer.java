package com.lorvemex.core.database.persistentLock;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IServer;

/**
 * The server of persistent locks.
 */
public interface IPersistentLockServer extends IServer<IPersistentLockKey, IPersistentLock>
{
    /**
     * Take a lock on an entity for a user.
     *
     * @param lock
     *            The lock.
     * @return true if the user now holds the lock; false if another user holds a lock on the entity.
     * @throws DatabaseException
     *             If the lock cannot be stored.
     */
    public boolean lock(IPersistentLock lock) throws DatabaseException;

    /**
     * Release a lock.
     *
     * @param key
     *            The key of the lock.
     * @throws DatabaseException
     *             If the lock cannot be removed.
     */
    public void unlock(IPersistentLockKey key) throws DatabaseException;
}
