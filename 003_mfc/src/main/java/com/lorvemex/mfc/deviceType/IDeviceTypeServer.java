/*
 * Server for device types, adding nothing to the generic IServer contract.
 */
package com.lorvemex.mfc.deviceType;

import com.lorvemex.core.servers.IServer;

public interface IDeviceTypeServer extends IServer<IDeviceTypeKey, IDeviceType> {

}
