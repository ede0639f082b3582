package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.mfc.role.IRoleKey;

import java.util.List;

public interface IUserTemplateServer extends IServer<IUserTemplateKey, IUserTemplate> {
	/**
	 * Filter name for selecting user templates by role; listByRoleKey returns list elements, not
	 * loaded templates.
	 */
	public static final String FILTER_ROLE_ID = "RoleId";
	
	/**
	 * Retrieve a list of all the user templates assigned to a given role 
	 * @param roleKey the role key
	 * @return the list of user templates assigned to the given role 
	 */
	public List<IKeyedListElement> listByRoleKey(IRoleKey roleKey) throws DatabaseException;
}
