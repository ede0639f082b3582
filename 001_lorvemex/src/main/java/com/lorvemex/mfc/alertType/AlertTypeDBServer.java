package com.lorvemex.mfc.alertType;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Server to handle a alert type in the MFC system
 */

public class AlertTypeDBServer extends BaseDBServer<IAlertTypeKey, IAlertType> implements IAlertTypeServer
{
    /**
     * Get the server qname
     * 
     * @return the server qname
     * 
     * @throws com.lorvemex.core.database.DatabaseException if there is a problem
     */
    public QName getServerQName() throws DatabaseException 
    {
        // Uses the AlertType entity QName, the same one AlertTypeKey reports as its keyed entity.
        return AlertType.ENTITY_QNAME;
    }
    
    
    /** The method name to list all alert types */
    public static final String LIST_ALL_METHOD = "listAll";
    
    /**
     * All columns
     */
    private static final List<String> ALL_COLUMNS  = Arrays.asList(new String[] 
    {
           "alertTypeId"
        ,  "description"
        ,  "alertGroup"
        ,  "priority"
    });
        

    
    /**
     * @see com.lorvemex.mfc.alertType.IAlertTypeServer#listAll(com.lorvemex.core.servers.IListCriteria)
     */
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        // Rows carry only the four columns in ALL_COLUMNS. Any other property, such as triggers or
        // communication options, is absent from these results.
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }
    
    
}
