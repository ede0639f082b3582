/*
 * Ties the generic IServer contract to ISystemEventTypeKey keys and ISystemEventType entities,
 * declaring no methods of its own.
 */
package com.lorvemex.mfc.systemEventType;

import com.lorvemex.core.servers.IServer;

public interface ISystemEventTypeServer extends IServer<ISystemEventTypeKey, ISystemEventType>
{

}
