/*
 * Takes roles from 2.15 to 2.16, as reported by the two version getters, by adding
 * lorvemex.userMaintenance.ListOtherLocationUsers to each role. The work goes through
 * RoleDBUpgradePrivilegeUtil, which rewrites the XML column of the Roles table directly over the
 * given connection.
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

/**
 * Add Privilege lorvemex.userMaintenance.ListOtherLocationUsers  to all the roles
 */
public class RoleDBUpgrade_2_15_to_2_16 extends BaseCustomDBUpgrade {

    private RoleDBUpgradePrivilegeUtil roleDBUpgradePrivilegeUtil = new RoleDBUpgradePrivilegeUtil();

    @Override
    public IVersion getPostUpgradeVersion() {
        return Version.getInstance("2.16");
    }

    @Override
    public IVersion getPreUpgradeVersion() {
        return Version.getInstance("2.15");
    }

    @Override
    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session,
            IDataAccessTransaction transaction) throws DatabaseException {

        Set<String> newPrivilegeList = new HashSet<String>();
        newPrivilegeList.add("lorvemex.userMaintenance.ListOtherLocationUsers");
        // A null existing privilege and the overload without an authorisation level make the util
        // update every row of Roles with no filter.
        roleDBUpgradePrivilegeUtil.addPrivilegeToRoles(connection, session,
                null, newPrivilegeList);

        // The transaction passed in is returned unchanged, and this step opens none of its own.
        return transaction;
    }

}
