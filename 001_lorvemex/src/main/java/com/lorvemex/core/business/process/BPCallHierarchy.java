/*
 * Records that an activity instance of one process instance called another process instance: the
 * callee and caller instance keys, the calling activity instance key, a call type string and
 * lastUpdated. Unlike the other entities here, its key is not a field of its own. It is derived
 * from the callee's instance key, so the entity key and the callee key always stay tied together.
 * Every field has both a getter and a setter.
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
 * A call of one business process instance by an activity of another: an entry of the call stack of the process
 * data, and once recorded a row of table BPCallHierarchies, keyed by the called instance.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPCallHierarchy", propOrder = { "calleeBPInstance", "callerBPInstance", "callerActivityInstance",
    "callType", "lastUpdated" })
@XmlRootElement(name = "bpCallHierarchy")
public class BPCallHierarchy implements IBPCallHierarchy, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "bpCallHierarchy", "core");

    // Also the source of the entity key: getKey reads this key's instance id, and setKeyProperties
    // replaces this object.
    @XmlElement(type = BPInstanceKey.class)
    private IBPInstanceKey calleeBPInstance = null;

    @XmlElement(type = BPInstanceKey.class)
    private IBPInstanceKey callerBPInstance = null;

    @XmlElement(type = BPActivityInstanceKey.class)
    private IBPActivityInstanceKey callerActivityInstance = null;

    private String callType = null;

    private Date lastUpdated = null;

    @Override
    public IBPInstanceKey getCalleeBPInstance()
    {
        return calleeBPInstance;
    }

    @Override
    public void setCalleeBPInstance(IBPInstanceKey calleeBPInstance)
    {
        this.calleeBPInstance = calleeBPInstance;
    }

    @Override
    public IBPInstanceKey getCallerBPInstance()
    {
        return callerBPInstance;
    }

    @Override
    public void setCallerBPInstance(IBPInstanceKey callerBPInstance)
    {
        this.callerBPInstance = callerBPInstance;
    }

    @Override
    public IBPActivityInstanceKey getCallerActivityInstance()
    {
        return callerActivityInstance;
    }

    @Override
    public void setCallerActivityInstance(IBPActivityInstanceKey callerActivityInstance)
    {
        this.callerActivityInstance = callerActivityInstance;
    }

    @Override
    public String getCallType()
    {
        return callType;
    }

    @Override
    public void setCallType(String callType)
    {
        this.callType = callType;
    }

    // Null-safe: with no callee set, the key holds a null id instead of throwing. For a callee
    // with instance id X, the key's calleeInstanceId is X.
    @Override
    public BPCallHierarchyKey getKey()
    {
        return new BPCallHierarchyKey(calleeBPInstance == null ? null : calleeBPInstance.getInstanceId());
    }

    // Replaces the callee with a new BPInstanceKey built from the key's calleeInstanceId, dropping
    // any callee object set before; a null key throws NullPointerException.
    @Override
    public void setKeyProperties(BPCallHierarchyKey key)
    {
        calleeBPInstance = new BPInstanceKey(key.getCalleeInstanceId());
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
