/*
 * Defines a role-database upgrade step from 2.19 to 2.19.1 that adds one location-change privilege
 * for retail transaction archive maintenance. The constructor passes the 2.19 role mapping to the
 * base class. executeUpgrade asks RoleDBUpgradePrivilegeUtil to add the privilege, using
 * lorvemex.retailTransactionArchiveMaintenance.Run as the existing privilege.
 */
package com.lorvemex.mfc.role.upgrade;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;

import java.util.HashSet;
import java.util.Set;

public class RoleDBUpgrade_2_19_to_2_19_1 extends BaseCustomDBUpgrade
{
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/role/upgrade/mapping/Role_2_19.xml";
    private RoleDBUpgradePrivilegeUtil roleDBUpgradePrivilegeUtil = new RoleDBUpgradePrivilegeUtil();

    public RoleDBUpgrade_2_19_to_2_19_1() throws DatabaseException
    {
        super(PRE_UPGRADE_URL);
    }

    @Override
    public IVersion getPostUpgradeVersion()
    {
        return Version.getInstance("2.19.1");
    }

    @Override
    public IVersion getPreUpgradeVersion()
    {
        return Version.getInstance("2.19");
    }

    @Override
    public IDataAccessTransaction executeUpgrade(
            IDBConnection connection,
            IDataAccessSession session,
            IDataAccessTransaction transaction) throws DatabaseException
    {
        Set<String> newPrivilegeList = new HashSet<String>();
        newPrivilegeList.add("lorvemex.retailTransactionArchiveMaintenance.AllowLocationChange");

        // Single-entry set with the archive Run privilege as reference. The caller keeps ownership
        // of the returned transaction.
        roleDBUpgradePrivilegeUtil.addPrivilegeToRoles(connection, session, "lorvemex.retailTransactionArchiveMaintenance.Run", newPrivilegeList);
        return transaction;
    }
}
