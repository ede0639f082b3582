package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the process data of activity instances.
 */
public interface IBPActivityDataServer extends IServer<IBPActivityDataKey, IBPActivityData>
{
}
