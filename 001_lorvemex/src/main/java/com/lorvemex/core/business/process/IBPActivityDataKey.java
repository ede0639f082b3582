package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of the data of an activity instance: its instanceDataId.
 */
public interface IBPActivityDataKey extends IEntityKey
{
    /**
     * @return The instanceDataId.
     */
    public String getInstanceDataId();
}
