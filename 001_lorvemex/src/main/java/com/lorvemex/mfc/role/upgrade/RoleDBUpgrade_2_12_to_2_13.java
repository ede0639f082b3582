/*
 * Gives every role nine extra privilege ids through the role entity server rather than through
 * SQL. A new RoleDBServer lists all role keys. Each role is then loaded under an update lock, has
 * the fixed ids added to its privilege collection, and is saved back.
 */
package com.lorvemex.mfc.role.upgrade;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.RoleDBServer;

import java.util.List;

/**
 * Adds some additional permissions to all roles.
 */
public class RoleDBUpgrade_2_12_to_2_13 extends BaseDBUpgrade {

    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
        IRoleServer server = new RoleDBServer();
        List<IKeyedListElement> roles = server.listAll(new ListCriteria());

        for (IKeyedListElement elem : roles) {
            // Roles are loaded one at a time by key with UPDATE_LOCK and saved in the same
            // iteration, so each role is changed and written before the next one is read.
            IRole role = (IRole) server.load((IRoleKey) elem.getKey(), LockType.UPDATE_LOCK);
            // Each Privilege is built from its id string alone. What happens when a role already
            // holds one of these ids is left to the role's privilege collection.
            role.getPrivileges().add(new Privilege("lorvemex.signOn.AllowMaintenanceSignOn"));
            role.getPrivileges().add(new Privilege("lorvemex.roleMaintenance.Edit"));
            role.getPrivileges().add(new Privilege("lorvemex.roleMaintenance.List"));
            role.getPrivileges().add(new Privilege("lorvemex.roleMaintenance.New"));
            role.getPrivileges().add(new Privilege("lorvemex.roleMaintenance.Run"));
            role.getPrivileges().add(new Privilege("lorvemex.userMaintenance.Edit"));
            role.getPrivileges().add(new Privilege("lorvemex.userMaintenance.List"));
            role.getPrivileges().add(new Privilege("lorvemex.userMaintenance.Run"));
            role.getPrivileges().add(new Privilege("lorvemex.userTemplateMaintenance.Edit"));

            // Every listed role is saved, whether or not the additions changed it.
            server.save((IKeyedEntity) role);
        }
    }
}
