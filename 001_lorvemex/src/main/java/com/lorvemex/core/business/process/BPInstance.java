/*
 * Holds one run of a business process: its id, the process it runs, who started it, and its start,
 * completion and last-activity times. It also holds its status, the id of its last log entry and
 * the key of the activity instance that started it. ENTITY_DATA_TYPE pairs the name
 * ENTITY_DATA_TYPE_NAME with IBPInstance, so an instance can be kept as an item of application
 * process data under that name. The entity key is rebuilt from instanceId on each getKey call.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An instance of a business process, stored in table BPInstances.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPInstance", propOrder = { "instanceId", "businessProcessId", "startedAt", "completedAt", "startedBy",
    "lastActivityAt", "status", "lastLogEntryId", "startingActivityInstance", "lastUpdated" })
@XmlRootElement(name = "bpInstance")
public class BPInstance implements IBPInstance
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "bpInstance", "core");

    /**
     * The name of the entity's process data.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.business.process.BPInstance";

    /**
     * The process data type of the entity.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    ENTITY_DATA_TYPE_NAME, IBPInstance.class);

    // The only key component, written both by setInstanceId and by setKeyProperties.
    private String instanceId = null;

    private String businessProcessId = null;

    private Date startedAt = null;

    private Date completedAt = null;

    private String startedBy = null;

    private Date lastActivityAt = null;

    // Null until set; setStatus accepts any BPInstanceStatus, with no check of the current value.
    private BPInstanceStatus status = null;

    private String lastLogEntryId = null;

    // Bound to BPActivityInstanceKey so that JAXB can read the interface-typed key. It stays null
    // until setStartingActivityInstance is called or XML fills it.
    @XmlElement(type = BPActivityInstanceKey.class)
    private IBPActivityInstanceKey startingActivityInstance = null;

    private Date lastUpdated = null;

    @Override
    public void setInstanceId(String instanceId)
    {
        this.instanceId = instanceId;
    }

    @Override
    public void setBusinessProcessId(String businessProcessId)
    {
        this.businessProcessId = businessProcessId;
    }

    @Override
    public void setStartedAt(Date startedAt)
    {
        this.startedAt = startedAt;
    }

    @Override
    public void setCompletedAt(Date completedAt)
    {
        this.completedAt = completedAt;
    }

    @Override
    public void setStartedBy(String startedBy)
    {
        this.startedBy = startedBy;
    }

    @Override
    public void setLastActivityAt(Date lastActivityAt)
    {
        this.lastActivityAt = lastActivityAt;
    }

    @Override
    public BPInstanceStatus getStatus()
    {
        return status;
    }

    @Override
    public void setStatus(BPInstanceStatus status)
    {
        this.status = status;
    }

    @Override
    public IBPActivityInstanceKey getStartingActivityInstance()
    {
        return startingActivityInstance;
    }

    @Override
    public void setStartingActivityInstance(IBPActivityInstanceKey startingActivityInstance)
    {
        this.startingActivityInstance = startingActivityInstance;
    }

    // Returns a new BPInstanceKey on each call, so changing the returned key leaves this
    // instance's instanceId as it was.
    @Override
    public IBPInstanceKey getKey()
    {
        return new BPInstanceKey(instanceId);
    }

    // Copies only the id out of the key; a null key throws NullPointerException.
    @Override
    public void setKeyProperties(IBPInstanceKey key)
    {
        instanceId = key.getInstanceId();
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
