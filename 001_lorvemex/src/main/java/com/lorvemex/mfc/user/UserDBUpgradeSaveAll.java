/*
 * As a post-upgrade step, gets the user list from a new UserDBServer in one listAll call with
 * default criteria. It then reloads each user with an update lock and saves it back without
 * changing it.
 */
package com.lorvemex.mfc.user;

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
 * Upgrade that loads all users and resaves them.
 * 
 */
public class UserDBUpgradeSaveAll extends BaseDBUpgrade
{
	
	@Override
	public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
	{
		IUserServer userServer = new UserDBServer();
		// No page info is set on the criteria, unlike the paged 4.34 to 4.35 step.
		List<IKeyedListElement> users = userServer.listAll(new ListCriteria());
		for (IKeyedListElement elem : users)
		{
			// Elements whose key is not an IUserKey are passed over.
			if (elem.getKey() instanceof IUserKey)
			{
				IUserKey userKey = (IUserKey) elem.getKey();
				IUser user = (IUser) userServer.load(userKey,LockType.UPDATE_LOCK);
				userServer.save((IKeyedEntity) user);
			}
		}
	}
}
