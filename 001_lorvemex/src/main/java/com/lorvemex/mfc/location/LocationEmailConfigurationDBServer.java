/*
 * Database-backed server for location email configuration entities, built on the shared base
 * server. It names its entity type by the email configuration QName and answers listAll by calling
 * the inherited list routine with the "listAll" method name and a fixed column set.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class LocationEmailConfigurationDBServer
        extends
        BaseDBServer<ILocationEmailConfigurationKey, ILocationEmailConfiguration>
        implements ILocationEmailConfigurationServer {
    
    public static final String LIST_ALL_METHOD = "listAll";

    @Override
    public QName getServerQName() throws DatabaseException {
        return LocationEmailConfiguration.ENTITY_QNAME;
    }
    
    /**
     * Columns read into each listed element; "listAll" is passed with them as the method name, so
     * any metadata the base class keys on that name should cover these same columns.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList(new String[] {
        "smtpHost", "smtpPort", "pop3Host", "pop3Port", "useFullAddress", "authenticateOutgoingMail"
    });
    
    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException {
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }

}
