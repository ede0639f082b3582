/*
 * Defines a role-database upgrade step that adds two employee-search privileges to roles. The
 * upgrade framework reads the version pair from the two getters and then calls executeUpgrade.
 * executeUpgrade leaves the database work to the shared RoleDBUpgradePrivilegeUtil and returns the
 * caller's transaction.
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

public class RoleDBUpgrade_2_16_to_2_17 extends BaseCustomDBUpgrade
{
    /**
     * Package-private helper instance that does the actual role updates for this step.
     */
    RoleDBUpgradePrivilegeUtil roleDBUpgradePrivilegeUtil = new RoleDBUpgradePrivilegeUtil();

    @Override
    public IVersion getPostUpgradeVersion() {
        return Version.getInstance("2.15.1");
    }

    @Override
    public IVersion getPreUpgradeVersion() {
        return Version.getInstance("2.15");
    }

    @Override
    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session, IDataAccessTransaction transaction) throws DatabaseException
    {
        //add the new privileges to the roles
        Set<String> newPrivilegeList = new HashSet<String>();
        newPrivilegeList.add("lorvemex.pos.employeeSearchByNameAllowed");
        newPrivilegeList.add("lorvemex.pos.employeeSearchByLocationAllowed");

        // The employee-transaction privilege name is the existing privilege that
        // addPrivilegeToRoles works from. No transaction is opened or committed here; the caller's
        // transaction is passed straight back.
        roleDBUpgradePrivilegeUtil.addPrivilegeToRoles(connection, session, "lorvemex.pos.EmployeeTransactionAllowed", newPrivilegeList);
        return transaction;
    }
}
