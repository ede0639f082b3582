/*
 * Database server for alert monitor history records keyed by IAlertMonitorHistoryKey; listAll
 * passes a method name and four fixed columns to the inherited list method.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class AlertMonitorHistoryDBServer extends BaseDBServer<IAlertMonitorHistoryKey, IAlertMonitorHistory> implements IAlertMonitorHistoryServer
{

	public static final String LIST_ALL_METHOD = "listAll";

	@Override
	public QName getServerQName() throws DatabaseException
	{
		return AlertMonitorHistory.ENTITY_QNAME;
	}

	/**
	 * The columns returned for each listed record include both dates but not the history entry.
	 */
	private final static List<String> ALL_COLUMNS = Arrays.asList("alertTriggerId","alertTypeId", "lastMonitorDate", "lastAlertFiredDate");

	public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
	{
		return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
	}

}
