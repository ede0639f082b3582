/*
 * Stores process privileges through the generic BaseDBServer and adds one bulk delete that removes
 * the rows of a process by its id.
 */
package com.lorvemex.coreUI.processPrivilege;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.ListCriteria;

/**
 * The database server of the process privileges (table ProcessPrivileges).
 */
public class ProcessPrivilegeDBServer extends BaseDBServer<IProcessPrivilegeKey, IProcessPrivilege>
    implements IProcessPrivilegeServer
{
    @Override
    public void purgePrivilegesForProcess(String processId) throws DatabaseException
    {
        ListCriteria criteria = new ListCriteria();
        // There is a single filter, on the ProcessId column only, so every privilege id under that
        // process matches.
        criteria.getFilters().add(new TextValueFilter("ProcessId", processId));
        delete(criteria);
    }
}
