package com.lorvemex.core.packages;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the registered packages.
 */
public interface IPackageServer extends IServer<IPackageKey, IPackage>
{
}
