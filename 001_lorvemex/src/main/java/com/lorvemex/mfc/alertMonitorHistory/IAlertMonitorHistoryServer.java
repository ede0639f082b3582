/*
 * Server contract for alert monitor history records, adding nothing to IServer.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.servers.IServer;

public interface IAlertMonitorHistoryServer extends IServer<IAlertMonitorHistoryKey, IAlertMonitorHistory> 
{

}
