/*
 * Database-backed store for email account settings entities keyed by EmailAccountSettingsKey. It
 * relies on BaseDBServer for storage and adds only a listing that names a fixed set of columns.
 */
package com.lorvemex.mfc.user.emailAccountSettings;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class EmailAccountSettingsDBServer 
	extends BaseDBServer<IEmailAccountSettingsKey, IEmailAccountSettings> 
	implements IEmailAccountSettingsServer
{

public static final String LIST_ALL_METHOD = "listAll";
	
@Override
public QName getServerQName() throws DatabaseException
{
	return EmailAccountSettings.ENTITY_QNAME;
}

/**
 * Columns returned by listAll. Receiving server type, folders, download limit, folder info and the
 * update timestamps are not among them.
 */
private static final List<String> ALL_COLUMNS = Arrays.asList("userId",
		"emailAddress",
		"accountDisplayName",
		"checkOnLogin",
		"checkInBackground",
		"lastReceived", "lastSent",
		"status", "statusDetails");

@Override
public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
{
	return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
}
}
