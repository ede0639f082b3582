package com.lorvemex.core.database.persistentLock;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a persistent lock. Its components are, in this order, the locked entity's name, the locked entity's
 * key and the user id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersistentLockKey", namespace = "http://www.lorvemex.com/core", propOrder = { "lockedEntityQName",
    "lockedEntityKey", "userId" })
@XmlRootElement(name = "persistentLockKey", namespace = "http://www.lorvemex.com/core")
public class PersistentLockKey extends BaseEntityComplexKey implements IPersistentLockKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "persistentLockKey", "core");

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private QName lockedEntityQName = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String lockedEntityKey = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String userId = null;

    /**
     * Create an empty key, for XML deserialisation.
     */
    public PersistentLockKey()
    {
    }

    /**
     * Create a key.
     *
     * @param lockedEntityQName
     *            The qualified name of the locked entity.
     * @param lockedEntityKey
     *            The key of the locked entity, as text.
     * @param userId
     *            The user who holds the lock.
     */
    public PersistentLockKey(QName lockedEntityQName, String lockedEntityKey, String userId)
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
    public QName getKeyedEntityQName()
    {
        return IPersistentLock.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        String[][] components =
        {
            { "lockedEntityQName", lockedEntityQName == null ? null : lockedEntityQName.toString() },
            { "lockedEntityKey", lockedEntityKey },
            { "userId", userId } };
        return components;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
