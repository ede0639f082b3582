/*
 * Serves stored account credentials through the shared database server base class and names its
 * entity with AccountCredentials' QName. Its one listing query, listAll, delegates to the base
 * class's list method, passing the method name and a fixed set of columns, so list results are
 * built from just those fields.
 */
package com.lorvemex.mfc.accountCredentials;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class AccountCredentialsDBServer extends BaseDBServer<IAccountCredentialsKey, IAccountCredentials> implements IAccountCredentialsServer, IServerContentInfoSupport
{

    // Entity List Method Constants
    public static final String LIST_ALL_METHOD =        "listAll";

    public AccountCredentialsDBServer() {
        super();
    }

    public QName getServerQName() throws DatabaseException
    {
       return AccountCredentials.ENTITY_QNAME;
    }

    /**
     * The column paths follow the entity's fields, with nested key ids written in dotted form. The
     * password, account id and properties are not among them.
     */
    private static final java.util.List<String> ALL_COLUMNS = Arrays.asList("accountCredentialsId",
                                                                            "locationKey.locationId",
                                                                            "deviceKey.deviceId", 
                                                                            "name",
                                                                            "accountType",
                                                                            "isLive");


    @Override
    public java.util.List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }
}
