package com.lorvemex.mfc.role;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.BaseFileServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.LockType;

import java.util.List;

public class RoleFileServer extends BaseFileServer<IRoleKey, IRole> implements IRoleServer
{
	/**
	 * Get a full role record from a role key.
	 * 
	 * @param key
	 *            the {@link IRoleKey} of the role to return.
	 * 
	 * @return the full role record.
	 * 
	 * @throws DatabaseException
	 *             if there is a problem retrieving the record.
	 */
	@Override
	public IRole lookup(IRoleKey key) throws DatabaseException, NoSuchRecordException
	{
		// Plain load under a read lock. Unlike the database server, no region hierarchy is
		// searched.
		return (IRole) load(key, LockType.READ_LOCK);
	}
	/**
	 * regionKey and includeDuplicateIds are not used; this returns every role matching the
	 * criteria.
	 */
	public List<IKeyedListElement> listAllForRegion(IListCriteria criteria, IGroupKey regionKey, boolean includeDuplicateIds) throws DatabaseException {
		return listAll(criteria);
	}
}
