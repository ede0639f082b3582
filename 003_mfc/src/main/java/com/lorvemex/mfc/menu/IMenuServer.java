/*
 * Binds the generic server to menu keys and menu entities, adding nothing.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.servers.IServer;

public interface IMenuServer extends IServer<IMenuKey, IMenu>
{
}
