/*
 * Resaves every user in the 4.34 to 4.35 step. It pages through the user server 50 rows at a time,
 * loads each listed user with an update lock and saves it back. The server is found through
 * EntityServerProxy, and a failed lookup becomes a DatabaseException.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IPageableList;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.PageInfo;

/**
 * MFC 4_34 to 4_35 upgrade class
 * <p/>
 * Loads all users a page at a time and resaves them.
 * 
 */
public class UserDBUpgrade4_34To4_35 extends BaseDBUpgrade
{
	
	@Override
	public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
	{
		try
		{
			IUserServer userServer = (IUserServer)EntityServerProxy.getServer(User.ENTITY_QNAME);
			IListCriteria listCriteria = new ListCriteria();
			// Starts at row offset 0 with 50 rows per page; the same criteria object is reused and
			// its offset advanced on each pass.
			listCriteria.setPageInfo(new PageInfo(0,50));
			IPageableList<IKeyedListElement> users = null;
			do			
			{
				users = (IPageableList) userServer.listAll(listCriteria);			
				for (IKeyedListElement elem : users)
				{
					// Only elements keyed by an IUserKey are loaded and saved; any others are
					// passed over.
					if (elem.getKey() instanceof IUserKey)
					{
						IUserKey userKey = (IUserKey) elem.getKey();
						IUser user = (IUser) userServer.load(userKey,LockType.UPDATE_LOCK);
						userServer.save((IKeyedEntity) user);
					}
				}
				// The next offset is the current offset plus the page size, so offsets run 0, then
				// 50, then 100.
				listCriteria.getPageInfo().setRowOffset(users.getCurrentRowOffset() + users.getRowsPerPage());
			} while (users.getCurrentPage() < users.getTotalPages());
		}
		catch (UnknownServerException ex)
		{
			throw new DatabaseException(ex);
		}
	}
	
	public IVersion getPostUpgradeVersion() {
		return Version.getInstance("4.35");
	}  
	
	public IVersion getPreUpgradeVersion() {
		return Version.getInstance("4.34");
	}  
	
}
