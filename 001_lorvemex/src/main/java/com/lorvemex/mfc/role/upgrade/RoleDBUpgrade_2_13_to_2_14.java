/*
 * Adds the single privilege id lorvemex.signOn.AllowCRMSignOn to every role. It lists all role
 * keys through a new RoleDBServer, loads each role under an update lock and saves it back.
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
 * Adds 'lorvemex.signOn.AllowCRMSignOn' to all roles.
 */
public class RoleDBUpgrade_2_13_to_2_14 extends BaseDBUpgrade {

    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
        IRoleServer server = new RoleDBServer();
        List<IKeyedListElement> roles = server.listAll(new ListCriteria());

        for (IKeyedListElement elem : roles) {
            IRole role = (IRole) server.load((IRoleKey) elem.getKey(), LockType.UPDATE_LOCK);
            // Same load, add and save cycle as the 2.12 to 2.13 upgrade, with one id. The save is
            // unconditional, so every listed role is written even if it already held this id.
            role.getPrivileges().add(new Privilege("lorvemex.signOn.AllowCRMSignOn"));

            server.save((IKeyedEntity) role);
        }
    }
}
