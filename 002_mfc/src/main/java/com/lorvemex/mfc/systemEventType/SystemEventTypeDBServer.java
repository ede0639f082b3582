/*
 * Lists system event types by building an in-memory paged list DAO inside a transaction opened on
 * the current data access session. The DAO gets the list metadata registered under "listAll", is
 * limited to the eventTypeId and eventName columns, and is tied to the SystemEventType entity
 * name; the criteria then select the rows.
 */
package com.lorvemex.mfc.systemEventType;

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
 * The Class SystemEventTypeDBServer.
 */
public class SystemEventTypeDBServer extends BaseDBServer<ISystemEventTypeKey, ISystemEventType> implements ISystemEventTypeServer
{

    /** The Constant LIST_ALL_METHOD. */
    public static final String LIST_ALL_METHOD = "listAll";
    
    public SystemEventTypeDBServer()
    {
    }
    
    public List<IKeyedListElement> listAll( IListCriteria criteria ) throws DatabaseException
    {
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();

        try
        {
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData( this.getListMetaData( LIST_ALL_METHOD ) );
            list.setDataColumns( new String[]{"eventTypeId", "eventName"} );
            list.setEntityQName( SystemEventType.ENTITY_QNAME );
            
            return list.list( criteria );
        }
        finally
        {
            // Runs in finally, so the transaction is committed both after a normal return and when
            // building the list throws.
            transaction.commit();
        }
    }
}
