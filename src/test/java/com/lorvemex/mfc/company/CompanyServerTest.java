/*
 * Saves one company with a currency key through the company entity server, which the proxy finds
 * from the entity's qualified name. It then lists all companies and checks that the single row
 * carries the company key, the name and the currency id. The tables() override names the one table
 * the test works on.
 */
package com.lorvemex.mfc.company;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.mfc.currency.CurrencyKey;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Companies through their server.
 */
class CompanyServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Companies" };
    }

    @Test
    void listsCompaniesWithTheirCurrency() throws Exception
    {
        ICompanyServer server = (ICompanyServer) EntityServerProxy.getServer(Company.ENTITY_QNAME);
        Company company = new Company();
        company.setCompanyId("1");
        company.setName("Head Office");
        company.setCurrencyKey(new CurrencyKey("GBP"));
        server.save(company);

        @SuppressWarnings("unchecked")
        List<IKeyedListElement> list = server.listAll(new ListCriteria());
        assertEquals(1, list.size());
        assertEquals(new CompanyKey("1"), list.get(0).getKey());
        // The currency comes back in the row data as the plain id, under the dotted path of the
        // key's field, not as a key object.
        assertEquals("GBP", list.get(0).getData().get("currencyKey.currencyId"));
        assertEquals("Head Office", list.get(0).getData().get("name"));
    }
}
