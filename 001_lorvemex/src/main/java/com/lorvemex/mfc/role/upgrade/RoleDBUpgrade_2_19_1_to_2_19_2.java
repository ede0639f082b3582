/*
 * Defines a role-database upgrade step from 2.19.1 to 2.19.2 that adds session-selection
 * privileges for safe and terminal cash management. It builds on the 2.19.1 role mapping.
 * executeUpgrade hands both names to RoleDBUpgradePrivilegeUtil, using
 * lorvemex.cashManagement.AllowStoreChange as the existing privilege.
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

public class RoleDBUpgrade_2_19_1_to_2_19_2 extends BaseCustomDBUpgrade
{
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/role/upgrade/mapping/Role_2_19_1.xml";
    private RoleDBUpgradePrivilegeUtil roleDBUpgradePrivilegeUtil = new RoleDBUpgradePrivilegeUtil();

    public RoleDBUpgrade_2_19_1_to_2_19_2() throws DatabaseException
    {
        super(PRE_UPGRADE_URL);
    }

    @Override
    public IVersion getPreUpgradeVersion()
    {
        return Version.getInstance("2.19.1");
    }

    @Override
    public IVersion getPostUpgradeVersion() {
        return Version.getInstance("2.19.2");
    }

    @Override
    public IDataAccessTransaction executeUpgrade(
            IDBConnection connection,
            IDataAccessSession session,
            IDataAccessTransaction transaction) throws DatabaseException
    {
        // A HashSet keeps the names unique, so a repeated add here would not produce a second
        // grant.
        Set<String> newPrivilegeList = new HashSet<String>();
        newPrivilegeList.add("lorvemex.safeCashManagement.AllowSessionSelection");
        newPrivilegeList.add("lorvemex.terminalCashManagement.AllowSessionSelection");

        // Both new names go in one call with the store-change privilege as reference. The incoming
        // transaction is returned without commit.
        roleDBUpgradePrivilegeUtil.addPrivilegeToRoles(connection, session, "lorvemex.cashManagement.AllowStoreChange", newPrivilegeList);
        return transaction;
    }
}
