package com.lorvemex.mfc.role;

import com.lorvemex.core.servers.IRegionKeyedServer;
import com.lorvemex.core.servers.IServer;

/**
 * Serves roles by key and, because a role identifier can be used in several regions, by region.
 */
public interface IRoleServer extends IServer<IRoleKey, IRole>, IRegionKeyedServer<IRoleKey, IRole>
{
}
