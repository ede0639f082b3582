/*
 * Defines a role-database upgrade step from 2.16 to 2.18 that adds the employee search-by-name and
 * search-by-location privileges to roles. The constructor hands the base class the role mapping
 * resources for both schema versions. The framework then uses the version getters and calls
 * executeUpgrade. That call gives the privilege insert to RoleDBUpgradePrivilegeUtil, keyed on
 * lorvemex.pos.EmployeeTransactionAllowed.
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

public class RoleDBUpgrade_2_16_to_2_18 extends BaseCustomDBUpgrade
{
    /**
     * Classpath mapping resources describing the role schema before and after this step, both
     * handed to the base class.
     */
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/role/upgrade/mapping/Role_2_16.xml";
    private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/role/upgrade/mapping/Role_2_18.xml";
    
    private RoleDBUpgradePrivilegeUtil roleDBUpgradePrivilegeUtil = new RoleDBUpgradePrivilegeUtil();

    /**
     * The base constructor receives both mappings and may fail with DatabaseException, so creating
     * this upgrade can throw.
     */
    public RoleDBUpgrade_2_16_to_2_18() throws DatabaseException
    {
        super(PRE_UPGRADE_URL, POST_UPGRADE_URL);
    }

    @Override
    public IVersion getPostUpgradeVersion() {
        return Version.getInstance("2.18");
    }

    @Override
    public IVersion getPreUpgradeVersion() {
        return Version.getInstance("2.16");
    }

    @Override
    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session, IDataAccessTransaction transaction) throws DatabaseException
    {
        //add the new privileges to the roles
        Set<String> newPrivilegeList = new HashSet<String>();
        newPrivilegeList.add("lorvemex.pos.employeeSearchByNameAllowed");
        newPrivilegeList.add("lorvemex.pos.employeeSearchByLocationAllowed");

        // The set holds two names, and the existing-privilege argument is the employee-transaction
        // privilege. The incoming transaction is returned untouched.
        roleDBUpgradePrivilegeUtil.addPrivilegeToRoles(connection, session, "lorvemex.pos.EmployeeTransactionAllowed", newPrivilegeList);
        return transaction;
    }
}
