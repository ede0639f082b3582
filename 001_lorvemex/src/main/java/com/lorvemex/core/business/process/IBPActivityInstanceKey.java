package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of an activity instance: its activityInstanceId.
 */
public interface IBPActivityInstanceKey extends IEntityKey
{
    /**
     * @return The activityInstanceId.
     */
    public String getActivityInstanceId();
}
