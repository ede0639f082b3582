package com.lorvemex.core.packages;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the registered packages (table Packages).
 */
public class PackageDBServer extends BaseDBServer<IPackageKey, IPackage> implements IPackageServer
{
}
