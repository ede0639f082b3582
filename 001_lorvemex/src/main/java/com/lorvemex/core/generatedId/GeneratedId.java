package com.lorvemex.core.generatedId;

import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A named counter that hands out ids, stored in table GeneratedIds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeneratedId", namespace = "http://www.lorvemex.com/core", propOrder = { "name", "lastGeneratedId",
    "lastUpdated" })
@XmlRootElement(name = "generatedId", namespace = "http://www.lorvemex.com/core")
public class GeneratedId implements IGeneratedId, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the generated-id entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "generatedId", "core");

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String name = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private long lastGeneratedId = 0;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private Date lastUpdated = null;

    /**
     * Create an empty counter, for XML deserialisation.
     */
    public GeneratedId()
    {
    }

    /**
     * Create a counter that has handed out no id yet.
     *
     * @param name
     *            The name of the counter.
     */
    public GeneratedId(String name)
    {
        this.name = name;
    }

    @Override
    public long getLastGeneratedId()
    {
        return lastGeneratedId;
    }

    /**
     * @param lastGeneratedId
     *            The id handed out last.
     */
    public void setLastGeneratedId(long lastGeneratedId)
    {
        this.lastGeneratedId = lastGeneratedId;
    }

    @Override
    public IGeneratedIdKey getKey()
    {
        return new GeneratedIdKey(name);
    }

    @Override
    public void setKeyProperties(IGeneratedIdKey key)
    {
        name = key.getName();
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

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
