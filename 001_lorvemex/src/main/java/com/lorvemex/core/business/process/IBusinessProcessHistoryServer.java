package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the history of business processes.
 */
public interface IBusinessProcessHistoryServer extends IServer<BusinessProcessHistoryKey, IBusinessProcessHistory>
{
}
