/*
 * Declares the activity log entry server as an IServer keyed by IActivityLogEntryKey that is also
 * an IPurgeableServer, and names the string keys callers use to filter entries.
 */
package com.lorvemex.mfc.activityLogEntry;

import com.lorvemex.core.servers.IPurgeableServer;
import com.lorvemex.core.servers.IServer;

/**
 * The exposed interface of the activity log entry server.
 */
public interface IActivityLogEntryServer
extends IServer<IActivityLogEntryKey, IActivityLogEntry>, IPurgeableServer {
	
	public final static String FILTER_ENTRY_ID = "EntryId";
	
	public final static String FILTER_ENTRY_DATE = "EntryDate";
	
    public final static String FILTER_START_DATE = "StartDate";
    
    public final static String FILTER_END_DATE = "EndDate";
    
	public final static String FILTER_ENTRY_TYPE = "EntryType";

	public final static String FILTER_ENTRY_ENTITY_NAME = "EntryEntityName";

	/**
	 * Filter names differ from the entity's PROPERTY_ constants, for example UserId here against
	 * userKey, so use these strings when filtering.
	 */
	public final static String FILTER_USER_ID = "UserId";

}
