package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.IServer;

/**
 * The server of business process instances.
 */
public interface IBPInstanceServer extends IServer<IBPInstanceKey, IBPInstance>
{
}
