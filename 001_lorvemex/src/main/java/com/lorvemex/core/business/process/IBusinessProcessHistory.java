package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

import java.util.Date;

/**
 * An event in the history of business processes: a process or one of its activities started or ended.
 */
public interface IBusinessProcessHistory extends IKeyedEntity<BusinessProcessHistoryKey>
{
    /**
     * @param eventId
     *            The id of the event.
     */
    public void setEventId(String eventId);

    /**
     * @param businessProcessId
     *            The id of the business process.
     */
    public void setBusinessProcessId(String businessProcessId);

    /**
     * @param processInstanceId
     *            The id of the process instance.
     */
    public void setProcessInstanceId(String processInstanceId);

    /**
     * @param eventTime
     *            When the event happened.
     */
    public void setEventTime(Date eventTime);

    /**
     * @param eventType
     *            The type of event, for example PROCESS_START or ACTIVITY_END.
     */
    public void setEventType(String eventType);

    /**
     * @param userId
     *            The id of the user.
     */
    public void setUserId(String userId);

    /**
     * @param locationId
     *            The id of the location.
     */
    public void setLocationId(String locationId);

    /**
     * @param deviceId
     *            The id of the device.
     */
    public void setDeviceId(String deviceId);

    /**
     * @param activityId
     *            The id of the activity, for an activity event.
     */
    public void setActivityId(String activityId);

    /**
     * @param activityInstanceRef
     *            The reference of the activity instance, for an activity event.
     */
    public void setActivityInstanceRef(String activityInstanceRef);

    /**
     * @param outcome
     *            The outcome of the activity, for an activity end event.
     */
    public void setOutcome(String outcome);
}
