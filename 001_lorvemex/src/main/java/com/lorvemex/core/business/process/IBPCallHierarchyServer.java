package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the calls of business process instances by other instances.
 */
public interface IBPCallHierarchyServer extends IServer<BPCallHierarchyKey, IBPCallHierarchy>
{
}
