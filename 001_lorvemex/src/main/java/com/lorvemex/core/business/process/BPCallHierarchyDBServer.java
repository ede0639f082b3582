package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the calls of business process instances by other instances.
 */
public class BPCallHierarchyDBServer extends BaseDBServer<BPCallHierarchyKey, IBPCallHierarchy> implements IBPCallHierarchyServer
{
}
