package com.lorvemex.mfc.role;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;

import java.util.List;

/**
 * Post-upgrade step that loads and re-saves every role, one at a time, through the database
 * server.
 */
public class RoleDBUpgradeSaveAll extends BaseDBUpgrade {

	@Override
	public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
		// Get an instance of the role server.
        IRoleServer server = new RoleDBServer();
        // Get a list containing all roles.
        List<IKeyedListElement> roles = server.listAll(new ListCriteria());
        // Iterate over each role in the list, load it and save it again.
        for(IKeyedListElement elem : roles) {
        	// Locked for update so the save that follows writes the same record that was loaded.
        	IRole role = (IRole) server.load((IRoleKey)elem.getKey(), LockType.UPDATE_LOCK);
        	server.save((IKeyedEntity)role);
        }
	}
}
