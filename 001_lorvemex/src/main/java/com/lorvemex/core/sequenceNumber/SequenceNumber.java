/*
 * Holds one numbered sequence as an entity: the three key parts, the number handed out last, and
 * when it was last stored, written as XML elements in the propOrder sequence. The key is not kept
 * as an object; getKey builds a SequenceNumberKey from the three fields and setKeyProperties
 * copies them back, so the two always agree. SequenceNumberDBServer makes a new one with the key
 * constructor, sets the number and saves it.
 */
package com.lorvemex.core.sequenceNumber;

import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The sequence of numbers of a source, source application and topic, stored in table SequenceNumbers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SequenceNumber", namespace = "http://www.lorvemex.com/core", propOrder = { "source",
    "sourceApplication", "topic", "nextSequenceNumber", "lastUpdated" })
@XmlRootElement(name = "sequenceNumber", namespace = "http://www.lorvemex.com/core")
public class SequenceNumber implements ISequenceNumber, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the sequence number entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "sequenceNumber", "core");

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String source = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String sourceApplication = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String topic = null;

    // Despite its name this is the number handed out last, not the one to come; it stays zero
    // until the server sets it.
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private long nextSequenceNumber = 0;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private Date lastUpdated = null;

    /**
     * Create an empty sequence, for XML deserialisation.
     */
    public SequenceNumber()
    {
    }

    /**
     * Create a sequence for a key.
     *
     * @param key
     *            The key.
     */
    public SequenceNumber(ISequenceNumberKey key)
    {
        // A null key fails here with a NullPointerException, as setKeyProperties calls its
        // getters.
        setKeyProperties(key);
    }

    @Override
    public long getNextSequenceNumber()
    {
        return nextSequenceNumber;
    }

    /**
     * @param nextSequenceNumber
     *            The number handed out last.
     */
    public void setNextSequenceNumber(long nextSequenceNumber)
    {
        this.nextSequenceNumber = nextSequenceNumber;
    }

    @Override
    public ISequenceNumberKey getKey()
    {
        // Builds a new key object on each call from the current fields, so later changes to the
        // fields do not reach keys already returned.
        return new SequenceNumberKey(source, sourceApplication, topic);
    }

    @Override
    public void setKeyProperties(ISequenceNumberKey key)
    {
        source = key.getSource();
        sourceApplication = key.getSourceApplication();
        topic = key.getTopic();
    }

    @Override
    public void setLastUpdated(Date lastUpdated)
    {
        // BaseDBServer.save overwrites this with the current time before storing, so values set by
        // hand do not survive a save.
        this.lastUpdated = lastUpdated;
    }

    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    @Override
    public QName getEntityQName()
    {
        // The same QName that SequenceNumberKey.getKeyedEntityQName returns, which ties the key to
        // this entity.
        return ENTITY_QNAME;
    }
}
