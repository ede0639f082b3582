package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the activity instances of business process instances.
 */
public class BPActivityInstanceDBServer extends BaseDBServer<IBPActivityInstanceKey, IBPActivityInstance> implements IBPActivityInstanceServer
{
}
