package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the process data of activity instances.
 */
public class BPActivityDataDBServer extends BaseDBServer<IBPActivityDataKey, IBPActivityData> implements IBPActivityDataServer
{
}
