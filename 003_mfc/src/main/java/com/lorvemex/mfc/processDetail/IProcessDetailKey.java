/*
 * Key for a process detail, holding one process detail id string. Its setter may throw
 * PropertyValidationException.
 */
package com.lorvemex.mfc.processDetail;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IProcessDetailKey
        extends IEntityKey
{

    public String PROPERTY_PROCESS_DETAIL_ID = "processDetailId";

    public void setProcessDetailId(String value) throws PropertyValidationException;

    public String getProcessDetailId();
}
