package com.lorvemex.commonUI.logging;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the application process log.
 */
public class ApplicationProcessLogDBServer extends BaseDBServer<ApplicationProcessLogEntryKey, ApplicationProcessLogEntry>
    implements IApplicationProcessLogServer
{
}
