package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.IKeyedEntity;

import java.util.Date;

/**
 * An instance of a business process: when and by whom it was started, its state, and its first activity instance.
 */
public interface IBPInstance extends IKeyedEntity<IBPInstanceKey>, ITimestampedEntity
{
    /**
     * @param instanceId
     *            The id of the instance.
     */
    public void setInstanceId(String instanceId);

    /**
     * @param businessProcessId
     *            The id of the business process.
     */
    public void setBusinessProcessId(String businessProcessId);

    /**
     * @param startedAt
     *            When the instance started.
     */
    public void setStartedAt(Date startedAt);

    /**
     * @param completedAt
     *            When the instance ended.
     */
    public void setCompletedAt(Date completedAt);

    /**
     * @param startedBy
     *            The id of the user who started the instance.
     */
    public void setStartedBy(String startedBy);

    /**
     * @param lastActivityAt
     *            When the instance last changed.
     */
    public void setLastActivityAt(Date lastActivityAt);

    /**
     * @return The state of the instance.
     */
    public BPInstanceStatus getStatus();

    /**
     * @param status
     *            The state of the instance.
     */
    public void setStatus(BPInstanceStatus status);

    /**
     * @return The key of the instance's first activity instance, or null.
     */
    public IBPActivityInstanceKey getStartingActivityInstance();

    /**
     * @param startingActivityInstance
     *            The key of the instance's first activity instance.
     */
    public void setStartingActivityInstance(IBPActivityInstanceKey startingActivityInstance);
}
