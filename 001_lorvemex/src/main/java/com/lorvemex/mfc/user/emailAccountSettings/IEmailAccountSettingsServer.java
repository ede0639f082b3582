package com.lorvemex.mfc.user.emailAccountSettings;

import com.lorvemex.core.servers.IPurgeableServer;
import com.lorvemex.core.servers.IServer;

/**
 * A server to retrieve EmailAccountSettings entries.
 */
public interface IEmailAccountSettingsServer extends 
	IServer<IEmailAccountSettingsKey, IEmailAccountSettings>, IPurgeableServer
{

}
