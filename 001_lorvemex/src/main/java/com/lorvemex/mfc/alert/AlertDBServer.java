/*
 * Database server for Alert entities keyed by IAlertKey, which reports Alert's QName as its server
 * name. Both listAll overloads pass a fixed method name and column list to the inherited list
 * method, and the second also forwards a caching flag.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 *  Handles database access related to Alert
 *
 */
public class AlertDBServer extends BaseDBServer<IAlertKey, IAlert> implements IAlertServer
{
	public static final String LIST_ALL_METHOD = "listAll";

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public QName getServerQName() throws DatabaseException
    {
        return Alert.ENTITY_QNAME;
    }

    /**
     * Column names follow Alert's property names, and alertTypeKey.alertTypeId reaches into the
     * nested key. Arrays.asList gives a fixed-size list.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList( new String [] { "priority", "status", "dispatchStatus", "alertId", 
    	                                                                           "dateTimeRaised", "alertTypeKey.alertTypeId", "messageId", "messageText" });
    
    public List<IKeyedListElement> listAll( IListCriteria listCriteria ) throws DatabaseException
    {
        return list( LIST_ALL_METHOD, listCriteria, ALL_COLUMNS );
    }
    
    public List<IKeyedListElement> listAll( IListCriteria listCriteria , boolean allowCaching) throws DatabaseException
    {
        return list( LIST_ALL_METHOD, listCriteria, ALL_COLUMNS, allowCaching );
    }
    
}
