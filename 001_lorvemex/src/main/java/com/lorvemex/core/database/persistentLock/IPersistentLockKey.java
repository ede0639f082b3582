package com.lorvemex.core.database.persistentLock;

import com.lorvemex.core.entities.IEntityKey;

import javax.xml.namespace.QName;

/**
 * The key of a persistent lock: the locked entity, named by its entity name and its key, and the user who holds
 * the lock.
 */
public interface IPersistentLockKey extends IEntityKey
{
    /**
     * Get the qualified name of the locked entity.
     *
     * @return The entity name.
     */
    public QName getLockedEntityQName();

    /**
     * Get the key of the locked entity, as text.
     *
     * @return The key.
     */
    public String getLockedEntityKey();

    /**
     * Get the identifier of the user who holds the lock.
     *
     * @return The user id.
     */
    public String getUserId();
}
