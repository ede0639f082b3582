package com.lorvemex.commonUI.logging;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the application process log.
 */
public interface IApplicationProcessLogServer extends IServer<ApplicationProcessLogEntryKey, ApplicationProcessLogEntry>
{
}
