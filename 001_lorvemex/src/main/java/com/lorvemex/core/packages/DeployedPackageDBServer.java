package com.lorvemex.core.packages;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the deployed packages (table DeployedPackages).
 */
public class DeployedPackageDBServer extends BaseDBServer<IDeployedPackageKey, IDeployedPackage>
    implements IDeployedPackageServer
{
}
