/*
 * Database server for country codes that serves two named lists. listAll reads four plain columns,
 * while listCallingCodes also takes a column from a joined calling code collection. configureList
 * adds that join only when the calling codes list is asked for, then passes every list on to the
 * base configuration.
 */
package com.lorvemex.mfc.countryCode;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.CollectionJoin;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IListDAO;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * countryCode DB server implementation.
 */
public class CountryCodeDBServer extends BaseDBServer<ICountryCodeKey, ICountryCode> implements ICountryCodeServer, IServerContentInfoSupport
{
    /**
     * The list name for the list all method.
     */
    public static final String LIST_ALL_METHOD          = "listAll";

    /**
     * The list name for the list callingCodes method.
     */
    public static final String LIST_CALLING_CODES_METHOD          = "listCallingCodes";

    /**
     * Returns the country code entity's QName rather than a name of its own.
     */
    @Override
    public QName getServerQName() throws DatabaseException
    {
        return CountryCode.ENTITY_QNAME;
    }

    /**
     * Columns for listAll, including the tax free flag that the calling codes list leaves out.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList("countryId", "description", "listOrder", "eligibleForTaxFree");

    /**
     * The CallingJoin: prefix reads callingCode through the join alias that configureList adds
     * under the same name, so renaming either side breaks this list.
     */
    private static final List<String> CALLING_CODES_COLUMNS = Arrays.asList("countryId", "description", "listOrder", "CallingJoin:callingCode");

    @Override
    public List<IKeyedListElement> listAll(final IListCriteria criteria) throws DatabaseException
    {
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }

    @Override
    public List<IKeyedListElement> listCallingCodes(final IListCriteria criteria) throws DatabaseException
    {
        return list(LIST_CALLING_CODES_METHOD, criteria, CALLING_CODES_COLUMNS);
    }

      @Override
    protected void configureList(final String listName, final IListDAO listDAO, final IListCriteria criteria)
            throws DatabaseException
    {
        // Only the calling codes list needs the join; listAll runs without it.
        if (LIST_CALLING_CODES_METHOD.equals(listName))
        {
            // Left outer join over the country's calling code collection, so countries with no
            // calling codes are still listed.
            final CollectionJoin callingJoin = new CollectionJoin(
                    "CallingJoin",
                    CountryCode.ENTITY_QNAME,
                    "CallingCodeCollection",
                    JoinType.LEFT_OUTER_JOIN);
            listDAO.addJoin(callingJoin);
        }
        // The base configuration runs for every list, after any join has been added.
        super.configureList(listName, listDAO, criteria);
    }
}
