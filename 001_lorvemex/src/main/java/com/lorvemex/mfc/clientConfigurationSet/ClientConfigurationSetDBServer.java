/*
 * Serves client configuration set entities from the database, relying on the base server for
 * storage and adding a listing of all sets with a fixed column selection.
 */
package com.lorvemex.mfc.clientConfigurationSet;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class ClientConfigurationSetDBServer extends BaseDBServer<IClientConfigurationSetKey, IClientConfigurationSet> implements IClientConfigurationSetServer
{
    /** {@inheritDoc} */
    @Override
    public QName getServerQName() throws DatabaseException
    {
        // Ties this server to the entity's qualified name.
        return ClientConfigurationSet.ENTITY_QNAME;
    }
    
    //
    // List methods:
    //

    public static final String LIST_ALL_METHOD = "listAll";
    /**
     * Fixed column set passed to the base list call with the listAll method name, whatever the
     * criteria.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList(new String[] {
            ClientConfigurationSet.PROPERTY_CONFIGURATION_SET_ID,
            "description",
            "operatingSystemType",
            "deviceType.deviceTypeId"
        });

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }

}
