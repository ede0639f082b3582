package com.lorvemex.mfc.user.userBiometricData;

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

public class UserBiometricDataDBServer extends BaseDBServer<IUserBiometricDataKey, IUserBiometricData> implements IUserBiometricDataServer {
    /**
     * The name of the list all (no time stamp) method.
     */
    public static final String LIST_ALL_METHOD = "listAll";

    /**
     * The name of the list by location method.
     */
    public static final String LIST_BY_LOCATION_METHOD = "listByLocation";

    /**
     * Identifier for the Users join.
     */
    public static final String JOIN_ID_USERS = "Users";

    @Override
    public QName getServerQName() throws DatabaseException {
        // Uses the entity's QName, so the server and the entity resolve to the same name.
        return UserBiometricData.ENTITY_QNAME;
    }

    /**
     * The names of all the columns in the list.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList(new String[] { //
    IUserBiometricData.PROPERTY_USER_ID, //
            IUserBiometricData.PROPERTY_CAPTURED_BY_USER_ID, //
            IUserBiometricData.PROPERTY_CAPTURED_AT_LOCATION_ID, //
            IUserBiometricData.PROPERTY_BIOMETRIC_DATA_TYPE_ID, //
            IUserBiometricData.PROPERTY_BIOMETRIC_DATA_SUB_TYPE }); //

    /**
     * The list columns hold keys and the sub type only. The binary data is never listed.
     */
    @Override
    public List<IKeyedListElement> listAll(IListCriteria listCriteria) throws DatabaseException {
        // Return the list based on the criteria and the columns the client is interested in.
        return list(LIST_ALL_METHOD, listCriteria, UserBiometricDataDBServer.ALL_COLUMNS);
    }

    /**
     * Declared only here, not on IUserBiometricDataServer, so callers need this class to reach it.
     */
    public List<IKeyedListElement> listByLocation(IListCriteria listCriteria) throws DatabaseException {
        return list(LIST_BY_LOCATION_METHOD, listCriteria, UserBiometricDataDBServer.ALL_COLUMNS);
    }

    /**
     * Configure a list prior to it being executed.
     * 
     * @param listDAO The list DAO.
     * 
     * @throws DatabaseException In case of an error.
     */
    @Override
    protected void configureList(final IListDAO listDAO) throws DatabaseException {
        // Dispatches on the list name passed to list(). This branch replaces the base
        // configuration instead of adding to it.
        if (listDAO.getName().equals(LIST_BY_LOCATION_METHOD)) {
            // Joins userKey.userId to the users entity's userId.
            IEntityJoin userJoin = new EntityJoin(JOIN_ID_USERS, User.ENTITY_QNAME, //
                    new String[] { IUserBiometricData.PROPERTY_USER_ID }, //
                    new String[] { "userId" }, //
                    JoinType.INNER_JOIN);
            // Because this is an inner join, records whose user has no matching user row are left
            // out of listByLocation results.
            listDAO.addJoin(userJoin);
        } else {
            // listAll and any other list get the base configuration unchanged.
            super.configureList(listDAO);
        }
    }
}
