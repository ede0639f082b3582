/*
 * Database server for user preference records keyed by user id. It names its entity by the QName
 * of UserPreference and offers one general listing.
 */
package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class UserPreferenceDBServer extends
        BaseDBServer<IUserPreferenceKey, IUserPreference> implements IUserPreferenceServer {

    // For general listings
    public static final String LIST_ALL_METHOD = "listAll";

    @Override
    public QName getServerQName() throws DatabaseException {
        return UserPreference.ENTITY_QNAME;
    }

    private static final List<String> ALL_COLUMNS = Arrays.asList("userId");

    @Override
    public List<IKeyedListElement> listAll(final IListCriteria criteria) throws DatabaseException {
        // Delegates to the inherited list call, passing the "listAll" method name and asking for
        // the userId column only.
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }
}
