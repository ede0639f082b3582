package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a business process instance: its instanceId.
 */
public interface IBPInstanceKey extends IEntityKey
{
    /**
     * @return The instanceId.
     */
    public String getInstanceId();

    /**
     * @param instanceId
     *            The instanceId.
     */
    public void setInstanceId(String instanceId);
}
