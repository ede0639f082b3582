package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the activity instances of business process instances.
 */
public interface IBPActivityInstanceServer extends IServer<IBPActivityInstanceKey, IBPActivityInstance>
{
}
