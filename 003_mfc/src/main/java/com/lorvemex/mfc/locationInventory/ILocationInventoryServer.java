/*
 * Binds the generic server to location inventory keys and entities, adding nothing.
 */
package com.lorvemex.mfc.locationInventory;

import com.lorvemex.core.servers.IServer;

public interface ILocationInventoryServer
    extends IServer<ILocationInventoryKey, ILocationInventory>
{}
