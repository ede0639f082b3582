/*
 * Serves company entities from the database through the inherited BaseDBServer, typed by company
 * key and company interface. getServerQName binds the server to the Company entity's qualified
 * name, and listAll hands a fixed operation name, the caller's criteria and three column paths to
 * the inherited list method.
 */
package com.lorvemex.mfc.company;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * <p>
 * DB server for the company entity.
 * </p>
 */
public class CompanyDBServer extends
    BaseDBServer<ICompanyKey, ICompany>
    implements ICompanyServer, IServerContentInfoSupport
{
    /** List operation name: {@value} */
    public static final String LIST_ALL_METHOD = "listAll";

    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.servers.BaseDBServer#getServerQName()
     */
    public QName getServerQName ()
            throws DatabaseException
    {
        return Company.ENTITY_QNAME;
    }

    /** The columns returned by the list-all operation. */
    private static final List<String> ALL_COLUMNS = Arrays.asList ("companyId",
        "currencyKey.currencyId",
        "name");


    /*
     * (non-Javadoc)
     *
     * @see
     * com.lorvemex.mfc.company.ICompanyServer#listAll(com.lorvemex.core.servers.IListCriteria)
     */
    public List<IKeyedListElement> listAll (final IListCriteria criteria)
            throws DatabaseException
    {
        // The list-all operation asks for companyId, then currencyId reached through the nested
        // currencyKey path, then name, and returns keyed list elements.
        return list (LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }
}
