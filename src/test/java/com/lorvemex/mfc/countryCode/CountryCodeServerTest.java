/*
 * Saves three countries with different numbers of calling codes through the country code server.
 * It then checks the plain listing, a listing filtered on the ISO code, and the calling-code
 * listing that joins each country to its codes. Finally it saves one country again with fewer
 * codes and deletes it, checking that its child rows follow.
 */
package com.lorvemex.mfc.countryCode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.test.DatabaseTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Country codes and their calling codes through the country code server.
 */
class CountryCodeServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "CountryCodes", "CountryCallingCodes" };
    }

    /**
     * Builds a country whose description is "Country " plus the id, with one calling-code child
     * for each extra argument; with none given the list is empty, not null.
     */
    private static CountryCode country(String id, String iso, int order, String... callingCodes)
    {
        CountryCode country = new CountryCode();
        country.setCountryId(id);
        country.setISOCountryCode(iso);
        country.setDescription(new LocaleStrings("Country " + id));
        country.setListOrder(order);
        List<ICountryCallingCode> codes = new ArrayList<ICountryCallingCode>();
        for (String code : callingCodes)
        {
            CountryCallingCode callingCode = new CountryCallingCode();
            callingCode.setCallingCode(code);
            codes.add(callingCode);
        }
        country.setCallingCodes(codes);
        return country;
    }

    @Test
    void listsCountriesAndTheirCallingCodes() throws Exception
    {
        ICountryCodeServer server = (ICountryCodeServer) EntityServerProxy.getServer(CountryCode.ENTITY_QNAME);
        server.save(country("GBR", "GB", 1, "44"));
        server.save(country("USA", "US", 2, "1", "1340"));
        // The calling-code counts are 1, 2 and 0, which the join listing below turns into 4 rows.
        server.save(country("ATA", "AQ", 3));

        @SuppressWarnings("unchecked")
        List<IKeyedListElement> all = server.listAll(new ListCriteria());
        assertEquals(3, all.size());
        // GBR has list order 1 and is expected first.
        assertEquals(new CountryCodeKey("GBR"), all.get(0).getKey());
        assertEquals("Country GBR", all.get(0).getData().get("description"));

        ListCriteria byIso = new ListCriteria();
        // Filters on the ISOCountryCode property with EQUALS, so only the row whose code is
        // exactly US comes back.
        TextValueFilter iso = new TextValueFilter("ISOCountryCode", "US");
        iso.setComparisonOperator(ComparisonOperators.EQUALS);
        byIso.getFilters().add(iso);
        @SuppressWarnings("unchecked")
        List<IKeyedListElement> us = server.listAll(byIso);
        assertEquals(new CountryCodeKey("USA"), us.get(0).getKey());

        // One row a calling code; a country without any stays, with no code.
        List<IKeyedListElement> codes = server.listCallingCodes(new ListCriteria());
        // 4 rows: 44 for GBR, 1 and 1340 for USA, and one row for ATA with no code.
        assertEquals(4, codes.size());
        assertEquals("44", codes.get(0).getData().get("CallingJoin:callingCode"));
        assertEquals(null, codes.get(3).getData().get("CallingJoin:callingCode"));

        // Saving USA with the single code 1 replaces its two stored codes, as the load after it
        // shows.
        server.save(country("USA", "US", 2, "1"));
        assertEquals(1, server.load(new CountryCodeKey("USA"), LockType.READ_LOCK).getCallingCodes().size());
        server.delete(new CountryCodeKey("USA"));
        // With USA removed, the join keeps GBR's one code and ATA's empty row, which is 2.
        assertEquals(2, server.listCallingCodes(new ListCriteria()).size());
    }
}
