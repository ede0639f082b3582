package com.lorvemex.coreUI.processPrivilege;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A privilege that gives access to a process.
 */
public interface IProcessPrivilege extends IKeyedEntity<IProcessPrivilegeKey>
{
    /**
     * @param processType
     *            The kind of the process.
     */
    public void setProcessType(ProcessType processType);
}
