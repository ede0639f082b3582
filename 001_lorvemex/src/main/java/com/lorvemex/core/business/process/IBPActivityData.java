package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * The process data of an activity instance as it started (INPUT) or ended (OUTPUT).
 */
public interface IBPActivityData extends IKeyedEntity<IBPActivityDataKey>
{
    /**
     * @param instanceDataId
     *            The id of the data.
     */
    public void setInstanceDataId(String instanceDataId);

    /**
     * @param data
     *            The process data.
     */
    public void setData(IBusinessProcessData data);

    /**
     * @param bpActivityInstanceKey
     *            The key of the activity instance.
     */
    public void setBPActivityInstanceKey(IBPActivityInstanceKey bpActivityInstanceKey);

    /**
     * @param type
     *            INPUT or OUTPUT.
     */
    public void setType(String type);
}
