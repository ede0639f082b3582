package com.lorvemex.mfc.role;

import com.lorvemex.core.servers.IServer;

/**
 * Entity server for user defined privileges.
 */
public interface IUserDefinedPrivilegeServer
   extends
      IServer<IPrivilegeKey, IPrivilege>
{
}
