/*
 * Adds setStatus to the generic server contract; ContentEntryDBServer implements it by loading,
 * changing and saving the entry.
 */
package com.lorvemex.mfc.contentEntry;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.servers.IServer;

public interface IContentEntryServer extends IServer<IContentEntryKey, IContentEntry> {

	public abstract void setStatus(IContentEntryKey contentEntryKey, ContentEntryStatus contentEntryStatus)
			throws NoSuchRecordException, DatabaseException;

}
