/*
 * Records one business process event: the process, instance, time, type, user, location, device,
 * activity and outcome, written to XML in the propOrder sequence. Fields are filled one by one
 * through the setters, and the entity is identified by eventId alone, which getKey wraps in a new
 * BusinessProcessHistoryKey and setKeyProperties copies back. lastUpdated is kept apart from
 * eventTime and is the only value with a getter here.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An event in the history of business processes, stored in table BusinessProcessHistory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessHistory", propOrder = { "eventId", "businessProcessId", "processInstanceId",
    "eventTime", "eventType", "userId", "locationId", "deviceId", "activityId", "activityInstanceRef", "outcome",
    "lastUpdated" })
@XmlRootElement(name = "businessProcessHistory")
public class BusinessProcessHistory implements IBusinessProcessHistory, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "businessProcessHistory",
                    "core");

    // The only key field; getKey and setKeyProperties map it to and from
    // BusinessProcessHistoryKey.
    private String eventId = null;

    private String businessProcessId = null;

    private String processInstanceId = null;

    // When the event happened, set through setEventTime; lastUpdated is a separate timestamp
    // stored through the ITimestampedEntity setter.
    private Date eventTime = null;

    private String eventType = null;

    private String userId = null;

    private String locationId = null;

    private String deviceId = null;

    private String activityId = null;

    private String activityInstanceRef = null;

    private String outcome = null;

    private Date lastUpdated = null;

    @Override
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    @Override
    public void setBusinessProcessId(String businessProcessId)
    {
        this.businessProcessId = businessProcessId;
    }

    @Override
    public void setProcessInstanceId(String processInstanceId)
    {
        this.processInstanceId = processInstanceId;
    }

    @Override
    public void setEventTime(Date eventTime)
    {
        this.eventTime = eventTime;
    }

    @Override
    public void setEventType(String eventType)
    {
        this.eventType = eventType;
    }

    @Override
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    @Override
    public void setLocationId(String locationId)
    {
        this.locationId = locationId;
    }

    @Override
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    @Override
    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    @Override
    public void setActivityInstanceRef(String activityInstanceRef)
    {
        this.activityInstanceRef = activityInstanceRef;
    }

    @Override
    public void setOutcome(String outcome)
    {
        this.outcome = outcome;
    }

    @Override
    public BusinessProcessHistoryKey getKey()
    {
        // A new key on each call, so changing the returned key leaves eventId as it was; a null
        // eventId gives a key holding null.
        return new BusinessProcessHistoryKey(eventId);
    }

    @Override
    public void setKeyProperties(BusinessProcessHistoryKey key)
    {
        // Reads key.getEventId() directly, so a null key throws NullPointerException.
        eventId = key.getEventId();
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

    @Override
    public String toString()
    {
        // Concatenation prints unset fields as null, e.g. eventId "E1" with nothing else set gives
        // "business process history event E1 null of null instance null".
        return "business process history event " + eventId + " " + eventType + " of " + businessProcessId
                        + " instance " + processInstanceId;
    }
}
