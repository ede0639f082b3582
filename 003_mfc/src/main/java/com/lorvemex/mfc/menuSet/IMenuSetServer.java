/*
 * Server contract binding IServer to IMenuSetKey and IMenuSet, adding no methods.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.servers.IServer;

public interface IMenuSetServer
        extends IServer<IMenuSetKey, IMenuSet>
{
}
