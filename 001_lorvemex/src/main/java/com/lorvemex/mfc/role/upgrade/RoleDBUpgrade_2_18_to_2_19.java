/*
 * Defines a role-database upgrade step from 2.18 to 2.19 that adds one ICC reader configuration
 * privilege. The constructor gives the base class only the pre-upgrade mapping. executeUpgrade
 * uses the five-argument addPrivilegeToRoles overload rather than the four-argument one used by
 * the neighbouring steps.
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

public class RoleDBUpgrade_2_18_to_2_19 extends BaseCustomDBUpgrade
{
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/role/upgrade/mapping/Role_2_18.xml";
    /**
     * Integer passed unchanged as the trailing argument of the five-argument addPrivilegeToRoles
     * call below.
     */
    private static final Integer OP_ADMIN_AUTH_LABEL = 90;

    private RoleDBUpgradePrivilegeUtil roleDBUpgradePrivilegeUtil = new RoleDBUpgradePrivilegeUtil();

    public RoleDBUpgrade_2_18_to_2_19() throws DatabaseException
    {
        // Only the pre-upgrade mapping is supplied here, unlike the 2.16 to 2.18 step, which
        // passes both.
        super(PRE_UPGRADE_URL);
    }

    @Override
    public IVersion getPostUpgradeVersion()
    {
        return Version.getInstance( "2.19" );
    }

    @Override
    public IVersion getPreUpgradeVersion()
    {
        return Version.getInstance( "2.18" );
    }

    @Override
    public IDataAccessTransaction executeUpgrade( IDBConnection connection, IDataAccessSession session, IDataAccessTransaction transaction ) throws DatabaseException
    {
        //add the new privileges to the roles
        Set<String> newPrivilegeList = new HashSet<String>();
        newPrivilegeList.add("lorvemex.iccReaderConfigurationMaintenance.EnableAdvancedFields");

        // The call passes null in the existing-privilege position and the label constant as the
        // extra argument. The caller's transaction is returned as-is.
        roleDBUpgradePrivilegeUtil.addPrivilegeToRoles(connection, session, null, newPrivilegeList, OP_ADMIN_AUTH_LABEL);
        return transaction;
    }
}
