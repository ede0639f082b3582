package com.lorvemex.mfc.user.userBiometricDataType;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * This class represents the retail User Biometric data type server.
 */
public class UserBiometricDataTypeDBServer extends BaseDBServer<IUserBiometricDataTypeKey, IUserBiometricDataType>
    implements IUserBiometricDataTypeServer
{
    public static final String LIST_ALL_METHOD = "listAll";

    /**
     * Server qualified name.
     *
     * @throws DatabaseException Thrown if the qName cannot be created.
     * @return The qName for User biometric data type operations.
     */
    @Override
    public QName getServerQName() throws DatabaseException
    {
        return UserBiometricDataType.ENTITY_QNAME;
    }

    /**
     * Columns returned by listAll. The order differs from the XML propOrder. "lastUpdated" is
     * written literally because no constant exists for it.
     */
    private static final List<String> ALL_COLUMNS =
    Arrays.asList(UserBiometricDataType.PROPERTY_TYPE_ID, UserBiometricDataType.PROPERTY_DESCRIPTION,
           "lastUpdated",
           UserBiometricDataType.PROPERTY_TYPE_Q_NAME);

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        // The list is registered under the "listAll" method name and filtered by the given
        // criteria.
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }
}
