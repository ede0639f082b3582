package com.lorvemex.core.database.persistentLock;

import com.lorvemex.core.entities.IKeyedEntity;

import javax.xml.namespace.QName;

/**
 * A lock that a user holds on an entity and that outlasts the transaction that took it, until it is unlocked.
 */
public interface IPersistentLock extends IKeyedEntity<IPersistentLockKey>
{
    /**
     * The qualified name of the persistent lock entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "persistentLock", "core");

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
