package com.lorvemex.core.packages;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the deployed packages.
 */
public interface IDeployedPackageServer extends IServer<IDeployedPackageKey, IDeployedPackage>
{
}
