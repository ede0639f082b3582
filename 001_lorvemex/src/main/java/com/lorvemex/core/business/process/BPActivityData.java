/*
 * Holds the process data of one activity instance, keyed by instanceDataId, together with the key
 * of the activity instance it belongs to, a type string and the data itself. Apart from the key
 * and lastUpdated, its fields have setters but no getters here, so their values leave the object
 * through XML marshalling. The element types tell JAXB to read the interface-typed fields as
 * BPActivityInstanceKey and BusinessProcessData.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The process data of an activity instance, stored in table BPActivityData, one row for each activity instance
 * and type (INPUT or OUTPUT).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityData", propOrder = { "instanceDataId", "bpActivityInstanceKey", "type", "data",
    "lastUpdated" })
@XmlRootElement(name = "bpActivityData")
public class BPActivityData implements IBPActivityData, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "bpActivityData", "core");

    private String instanceDataId = null;

    @XmlElement(type = BPActivityInstanceKey.class)
    private IBPActivityInstanceKey bpActivityInstanceKey = null;

    // A free string: the class comment names INPUT and OUTPUT, but setType accepts any value, null
    // included.
    private String type = null;

    @XmlElement(type = BusinessProcessData.class)
    private IBusinessProcessData data = null;

    private Date lastUpdated = null;

    @Override
    public void setInstanceDataId(String instanceDataId)
    {
        this.instanceDataId = instanceDataId;
    }

    @Override
    public void setData(IBusinessProcessData data)
    {
        this.data = data;
    }

    @Override
    public void setBPActivityInstanceKey(IBPActivityInstanceKey bpActivityInstanceKey)
    {
        this.bpActivityInstanceKey = bpActivityInstanceKey;
    }

    @Override
    public void setType(String type)
    {
        this.type = type;
    }

    // Builds a new BPActivityDataKey from instanceDataId on each call, so a change made through
    // setInstanceDataId or setKeyProperties shows in the next key returned.
    @Override
    public IBPActivityDataKey getKey()
    {
        return new BPActivityDataKey(instanceDataId);
    }

    @Override
    public void setKeyProperties(IBPActivityDataKey key)
    {
        instanceDataId = key.getInstanceDataId();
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
