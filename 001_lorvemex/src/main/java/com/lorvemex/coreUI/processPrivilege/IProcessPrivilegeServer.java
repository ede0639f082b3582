package com.lorvemex.coreUI.processPrivilege;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IServer;

/**
 * The server of the process privileges.
 */
public interface IProcessPrivilegeServer extends IServer<IProcessPrivilegeKey, IProcessPrivilege>
{
    /**
     * Delete every privilege of a process.
     *
     * @param processId
     *            The process id.
     * @throws DatabaseException
     *             If they cannot be deleted.
     */
    public void purgePrivilegesForProcess(String processId) throws DatabaseException;
}
