/*
 * Key made of a single process type id string, with the property name constant that goes with it.
 */
package com.lorvemex.mfc.processType;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IProcessTypeKey
        extends IEntityKey
{
    public String PROPERTY_PROCESS_TYPE_ID = "processTypeId";
    public void setProcessTypeId (String value) throws PropertyValidationException ;
    public String getProcessTypeId ();
}
