package com.lorvemex.mfc.location;

import com.lorvemex.core.servers.IServer;

/**
 * Public interface to be implemented by all LocationEmailConfigurationServers
 */
public interface ILocationEmailConfigurationServer
        extends IServer<ILocationEmailConfigurationKey, ILocationEmailConfiguration>
{
}
