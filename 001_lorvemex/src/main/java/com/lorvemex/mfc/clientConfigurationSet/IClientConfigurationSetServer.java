package com.lorvemex.mfc.clientConfigurationSet;

import com.lorvemex.core.servers.IServer;

/**
 * Describes the required methods for a server of {@link ClientConfigurationSet}s.
 */
public interface IClientConfigurationSetServer extends IServer<IClientConfigurationSetKey, IClientConfigurationSet>
{   
    // No additional methods, just bringing together the base methods for
    // ClientConfigurationSet under an extended name
}
