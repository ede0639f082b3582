package com.lorvemex.coreUI.processPrivilege;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a process privilege: the process and the privilege.
 */
public interface IProcessPrivilegeKey extends IEntityKey
{
    /**
     * @return The process id.
     */
    public String getProcessId();

    /**
     * @return The privilege id.
     */
    public String getPrivilegeId();
}
