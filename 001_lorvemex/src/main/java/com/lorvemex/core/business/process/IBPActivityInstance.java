package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

/**
 * An instance of an activity within a business process instance.
 */
public interface IBPActivityInstance extends IKeyedEntity<IBPActivityInstanceKey>, ITimestampedEntity
{
    /**
     * @return The id of the activity instance.
     */
    public String getActivityInstanceId();

    /**
     * @param activityInstanceId
     *            The id of the activity instance.
     */
    public void setActivityInstanceId(String activityInstanceId);

    /**
     * @return The id of the activity within its process.
     */
    public String getActivityId();

    /**
     * @param activityId
     *            The id of the activity within its process.
     */
    public void setActivityId(String activityId);

    /**
     * @param activityName
     *            The name of the activity.
     */
    public void setActivityName(String activityName);

    /**
     * @param activityInstanceReference
     *            The caller's reference of the activity instance.
     */
    public void setActivityInstanceReference(String activityInstanceReference);

    /**
     * @param activityOutcome
     *            The outcome the activity ended with.
     */
    public void setActivityOutcome(String activityOutcome);

    /**
     * @param activityType
     *            The implementation of the activity's type.
     */
    public void setActivityType(String activityType);

    /**
     * @param bpInstanceKey
     *            The key of the process instance the activity instance belongs to.
     */
    public void setBPInstanceKey(IBPInstanceKey bpInstanceKey);

    /**
     * @return The state of the activity instance.
     */
    public BPActivityInstanceStatus getStatus();

    /**
     * @param status
     *            The state of the activity instance.
     */
    public void setStatus(BPActivityInstanceStatus status);

    /**
     * @param startedAt
     *            When the activity instance started.
     */
    public void setStartedAt(Date startedAt);

    /**
     * @param completedAt
     *            When the activity instance ended.
     */
    public void setCompletedAt(Date completedAt);
}
