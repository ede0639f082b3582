/*
 * A menu element that refers to a process by its process id, alongside the base element
 * properties.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.entities.PropertyValidationException;

public interface IProcessMenuElementType
        extends IBaseMenuElementType
{
    public void setProcessId (String value) throws PropertyValidationException ;
    public String getProcessId () ;
}
