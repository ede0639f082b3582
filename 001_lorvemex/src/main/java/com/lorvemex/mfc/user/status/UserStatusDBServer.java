package com.lorvemex.mfc.user.status;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IListDAO;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.mfc.user.User;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Database implementation of the {@link IUserStatusServer}.
 */
public class UserStatusDBServer extends BaseDBServer<IUserStatusKey, IUserStatus> implements IUserStatusServer {

    /**
     * The name of the list all (no time stamp) method.
     */
    public static final String LIST_ALL_METHOD = "listAll";

    /**
     * The name of the list by location method.
     */
    public static final String LIST_BY_LOCATION_METHOD = "listByLocation";

    @Override
    public QName getServerQName() throws DatabaseException {
        // Uses the entity's QName, so the server and the keys resolve to the same entity.
        return UserStatus.ENTITY_QNAME;
    }

    /**
     * The names of all the columns in the list.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList(new String[] { // 
    "lastUpdated", //
            IUserStatus.PROPERTY_USER_ID, //
            "status", //
            "lastSignOnDeviceId", //
            "lastSignOnDateTime" }); //

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IKeyedListElement> listAll(IListCriteria listCriteria) throws DatabaseException {
        // Return the list based on the criteria and the columns the client is interested in.
        return list(LIST_ALL_METHOD, listCriteria, UserStatusDBServer.ALL_COLUMNS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IKeyedListElement> listByLocation(IListCriteria listCriteria) throws DatabaseException {
        // Return the list based on the criteria and the columns the client is interested in.
        return list(LIST_BY_LOCATION_METHOD, listCriteria, UserStatusDBServer.ALL_COLUMNS);
    }

    /**
     * Configure a list prior to it being executed.
     * 
     * @param listDAO The list DAO.
     * 
     * @throws DatabaseException In case of an error.
     */
    @Override
    protected void configureList(IListDAO listDAO) throws DatabaseException {
        // Dispatches on the list name passed to list(). The listByLocation branch replaces the
        // base configuration instead of adding to it.
        if (listDAO.getName().equals(LIST_BY_LOCATION_METHOD)) {
            // Build the joins that we need to use.
            IEntityJoin userJoin = new EntityJoin("users", User.ENTITY_QNAME, // 
                    new String[] { IUserStatus.PROPERTY_USER_ID }, // 
                    new String[] { "userId" }, //
                    JoinType.INNER_JOIN);
            // Because this is an inner join, status rows whose user id has no matching user are
            // left out of listByLocation results.
            listDAO.addJoin(userJoin);
        } else {
            // listAll and any other list get the base configuration unchanged.
            super.configureList(listDAO);
        }
    }
}
