package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Menu item that runs a process. The process is named by its process id together with the package
 * id it belongs to, so both must be set and kept consistent.
 */
public interface IExecuteProcessMenuItem extends IMenuItem
{

    /**
     * Get the process id for this menu item
     * 
     * @return current process id
     */
    public String getProcessId();

    /**
     * Set the process id for this menu item
     * 
     * @param pProcessId the pProcessId for this menu
     * 
     * @throws PropertyValidationException
     */
    public void setProcessId(String pProcessId)
        throws PropertyValidationException;

    /**
     * Get the package id of the process for this menu item
     * 
     * @return current package id
     */
    public String getPackageId();

    /**
     * Set the package id of the process for this menu item
     * 
     * @param pPackageId the pPackageId for this menu
     * 
     * @throws PropertyValidationException
     */
    public void setPackageId(String pPackageId)
        throws PropertyValidationException;

}
