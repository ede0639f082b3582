/*
 * Records one run of an activity inside a business process instance. It holds which process
 * instance it belongs to, which activity ran (its id, name and type), an external reference, the
 * outcome, the status, and its start, end and update times. It is a mutable bean: most fields have
 * only setters, while activityInstanceId, activityId, status and lastUpdated can also be read. The
 * key is built from activityInstanceId, and JAXB writes the fields in the propOrder listed on the
 * class.
 */
package com.lorvemex.core.business.process;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An instance of an activity within a business process instance, stored in table BPActivityInstances.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityInstance", propOrder = { "activityInstanceId", "bpInstanceKey", "activityId",
    "activityName", "activityInstanceReference", "activityOutcome", "activityType", "status", "startedAt",
    "completedAt", "lastUpdated" })
@XmlRootElement(name = "bpActivityInstance")
public class BPActivityInstance implements IBPActivityInstance
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "bpActivityInstance", "core");

    private String activityInstanceId = null;

    // Links this activity instance to the process instance it runs in; it is bound to
    // BPInstanceKey because JAXB cannot create the interface.
    @XmlElement(type = BPInstanceKey.class)
    private IBPInstanceKey bpInstanceKey = null;

    private String activityId = null;

    private String activityName = null;

    private String activityInstanceReference = null;

    private String activityOutcome = null;

    // The activity type is held here as a plain string, unlike Activity, which holds an
    // IActivityType object.
    private String activityType = null;

    // Null until set; setStatus accepts any BPActivityInstanceStatus, with no check of the current
    // value.
    private BPActivityInstanceStatus status = null;

    private Date startedAt = null;

    private Date completedAt = null;

    private Date lastUpdated = null;

    @Override
    public String getActivityInstanceId()
    {
        return activityInstanceId;
    }

    @Override
    public void setActivityInstanceId(String activityInstanceId)
    {
        this.activityInstanceId = activityInstanceId;
    }

    @Override
    public String getActivityId()
    {
        return activityId;
    }

    @Override
    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    @Override
    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    @Override
    public void setActivityInstanceReference(String activityInstanceReference)
    {
        this.activityInstanceReference = activityInstanceReference;
    }

    @Override
    public void setActivityOutcome(String activityOutcome)
    {
        this.activityOutcome = activityOutcome;
    }

    @Override
    public void setActivityType(String activityType)
    {
        this.activityType = activityType;
    }

    @Override
    public void setBPInstanceKey(IBPInstanceKey bpInstanceKey)
    {
        this.bpInstanceKey = bpInstanceKey;
    }

    @Override
    public BPActivityInstanceStatus getStatus()
    {
        return status;
    }

    @Override
    public void setStatus(BPActivityInstanceStatus status)
    {
        this.status = status;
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

    // Returns a new key on every call, built from activityInstanceId. setActivityInstanceId and
    // setKeyProperties write that same field, so either one changes the next key returned.
    @Override
    public IBPActivityInstanceKey getKey()
    {
        return new BPActivityInstanceKey(activityInstanceId);
    }

    // Dereferences the key with no null check, so a null key throws NullPointerException.
    @Override
    public void setKeyProperties(IBPActivityInstanceKey key)
    {
        activityInstanceId = key.getActivityInstanceId();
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
