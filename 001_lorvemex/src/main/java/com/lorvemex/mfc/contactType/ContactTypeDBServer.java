package com.lorvemex.mfc.contactType;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Extension of BaseServer that provides functionality for data access of ContactType objects via
 * database.
 */
public class ContactTypeDBServer extends BaseDBServer<IContactTypeKey, IContactType> implements
		IContactTypeServer
{
	@Override
	public QName getServerQName() throws DatabaseException {
		return ContactType.ENTITY_QNAME;
	}

	/**
	 * Columns fetched for each row by listAll. The names match the ContactType fields
	 * contactTypeId, type and description.
	 */
	private static final List<String> ALL_COLUMNS = Arrays.asList(
		"contactTypeId",
		"type",
		"description");
	/**
	 * name of the list used by listAll
	 */
	public static final String LIST_ALL_METHOD = "listAll";
	
	/**
	 * Runs the list named LIST_ALL_METHOD with the caller's criteria and returns one keyed element
	 * per match.
	 */
	public List<IKeyedListElement> listAll( IListCriteria criteria) throws DatabaseException
	{
		return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
	}
}
