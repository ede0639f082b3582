package com.lorvemex.mfc.activityLogEntry;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.List;

/**
 * Database server for activity log entries, providing an implementation of listAll.
 */
public class ActivityLogEntryDBServer 
    extends BaseDBServer<IActivityLogEntryKey, IActivityLogEntry>
    implements IActivityLogEntryServer
{
    /** The listAll method name */
    public static final String LIST_ALL_METHOD = "listAll";

    /* (non-Javadoc)
     * @see com.lorvemex.mfc.activityLogEntry.IActivityLogEntryServer#listAll(com.lorvemex.core.servers.IListCriteria)
     */
    @Override
    public List<IKeyedListElement> listAll( IListCriteria criteria ) 
        throws DatabaseException
    {
        // Get the current session
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        // The read runs inside its own transaction.
        IDataAccessTransaction transaction = session.beginTransaction();
        boolean committed = false;

        try
        {   
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData( this.getListMetaData(LIST_ALL_METHOD) );
            list.setEntityQName( ActivityLogEntry.ENTITY_QNAME );
            // Caching is off, so each call reads the current rows.
            list.setCacheable(false);
            // Column names follow entity property paths. entryTypeOrdinal matches the getter, and
            // the dotted paths reach into the key and transaction objects.
            list.setDataColumns ( new String[] { "entryId", "entryDate", "entryTypeOrdinal", "entryEntityName", "userKey.userId", "locationKey.locationId", "transaction.transactionKind" } );
            List<IKeyedListElement> result = list.list(criteria);
            transaction.commit();
            committed = true;
            return result;
        }
        finally
        {
            // The rollback runs in finally unless committed, so the transaction is ended whether
            // listing succeeds or throws.
            if(!committed)
            {
                try
                {
                    transaction.rollback();
                }
                catch(Exception ignored)
                {
                    // The original exception is the one passed to the caller.
                }
            }
        }
    }
}
