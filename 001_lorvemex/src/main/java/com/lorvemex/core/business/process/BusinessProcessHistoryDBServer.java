package com.lorvemex.core.business.process;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the history of business processes.
 */
public class BusinessProcessHistoryDBServer extends BaseDBServer<BusinessProcessHistoryKey, IBusinessProcessHistory> implements IBusinessProcessHistoryServer
{
}
