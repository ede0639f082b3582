package com.lorvemex.core.database.persistentLock;

import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A lock that a user holds on an entity. The lock is identified by the locked entity's name and key and by the
 * user, so a user releases only a lock of their own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersistentLock", namespace = "http://www.lorvemex.com/core", propOrder = { "lockedEntityQName",
    "lockedEntityKey", "userId", "lastUpdated" })
@XmlRootElement(name = "persistentLock", namespace = "http://www.lorvemex.com/core")
public class PersistentLock implements IPersistentLock, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private QName lockedEntityQName = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String lockedEntityKey = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String userId = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private Date lastUpdated = null;

    /**
     * The database record ID of the lock. It is not written to XML.
     */
    @XmlTransient
    private String id = null;

    /**
     * Create an empty lock, for XML deserialisation.
     */
    public PersistentLock()
    {
    }

    /**
     * Create a lock.
     *
     * @param lockedEntityQName
     *            The qualified name of the locked entity.
     * @param lockedEntityKey
     *            The key of the locked entity, as text.
     * @param userId
     *            The user who holds the lock.
     */
    public PersistentLock(QName lockedEntityQName, String lockedEntityKey, String userId)
    {
        this.lockedEntityQName = lockedEntityQName;
        this.lockedEntityKey = lockedEntityKey;
        this.userId = userId;
    }

    @Override
    public QName getLockedEntityQName()
    {
        return lockedEntityQName;
    }

    @Override
    public String getLockedEntityKey()
    {
        return lockedEntityKey;
    }

    @Override
    public String getUserId()
    {
        return userId;
    }

    @Override
    public IPersistentLockKey getKey()
    {
        return new PersistentLockKey(lockedEntityQName, lockedEntityKey, userId);
    }

    @Override
    public void setKeyProperties(IPersistentLockKey key)
    {
        lockedEntityQName = key.getLockedEntityQName();
        lockedEntityKey = key.getLockedEntityKey();
        userId = key.getUserId();
    }

    @Override
    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    /**
     * Get the database record ID of the lock.
     *
     * @return The record ID.
     */
    public String getId()
    {
        return id;
    }

    /**
     * Set the database record ID of the lock.
     *
     * @param id
     *            The record ID.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
