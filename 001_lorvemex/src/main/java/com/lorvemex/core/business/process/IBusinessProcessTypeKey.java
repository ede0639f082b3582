package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a business process type: its processTypeId.
 */
public interface IBusinessProcessTypeKey extends IEntityKey
{
    /**
     * @return The processTypeId.
     */
    public String getProcessTypeId();
}
