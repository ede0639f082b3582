package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.entities.IXMLSerializable;

import java.util.Deque;

/**
 * The data that a business process instance carries from activity to activity: which process and instance it
 * is, its last activity, its task, its call stack and the process data items.
 */
public interface IBusinessProcessData extends IXMLSerializable
{
    /**
     * @return The id of the business process.
     */
    public String getProcessId();

    /**
     * @return The id of the process instance.
     */
    public String getProcessInstanceId();

    /**
     * @return The id of the last activity.
     */
    public String getLastActivityId();

    /**
     * @return The reference of the last activity instance.
     */
    public String getLastActivityReference();

    /**
     * @return The outcome of the last activity.
     */
    public String getLastActivityOutcome();

    /**
     * @param lastActivityOutcome
     *            The outcome of the last activity.
     */
    public void setLastActivityOutcome(String lastActivityOutcome);

    /**
     * @return The users of the task that carries the instance.
     */
    public IBPTaskData getTaskData();

    /**
     * @return The calls that led to this instance, the latest first; peek() gives it, or null when there is none.
     */
    public Deque<IBPCallHierarchyData> getBpCallHierarchy();

    /**
     * @return The process data items.
     */
    public IApplicationProcessData getProcessData();
}
