/*
 * Types the generic server contract to device note keys and entities.
 */
package com.lorvemex.mfc.deviceNote;

import com.lorvemex.core.servers.IServer;

public interface IDeviceNoteServer extends IServer<IDeviceNoteKey, IDeviceNote> {
}
