/*
 * Saves two currencies through their entity server and lists them, then reads one through a
 * DatabaseCurrencyManager. Once the manager has loaded a currency, it keeps returning the same
 * object after the row is deleted, while an id that was never stored throws NoSuchRecordException.
 */
package com.lorvemex.mfc.currency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Currencies through their server, and the currency manager's cache in front of it.
 */
class CurrencyServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Currencies" };
    }

    private static Currency currency(String id, String description)
    {
        Currency currency = new Currency();
        currency.setCurrencyId(id);
        currency.setDescription(description);
        return currency;
    }

    @Test
    void listsCurrenciesAndCachesTheLoadedOne() throws Exception
    {
        ICurrencyServer server = (ICurrencyServer) EntityServerProxy.getServer(Currency.ENTITY_QNAME);
        server.save(currency("XTS", "Testing"));
        server.save(currency("XAU", "Gold"));

        List<IKeyedListElement> list = server.listAll(new ListCriteria());
        assertEquals(2, list.size());
        // XAU is saved last but listed first, which matches ordering by id or by description (Gold
        // before Testing).
        assertEquals(new CurrencyKey("XAU"), list.get(0).getKey());
        assertEquals("Gold", list.get(0).getData().get("description"));

        DatabaseCurrencyManager manager = new DatabaseCurrencyManager();
        ICurrency loaded = manager.getCurrency("XTS");
        assertEquals("Testing", ((Currency) loaded).getDescription());
        server.delete(new CurrencyKey("XTS"));
        // assertSame shows the manager answered from its cache, because the XTS row is already
        // gone from the server.
        assertSame(loaded, manager.getCurrency("XTS"));
        // An unknown id raises NoSuchRecordException rather than returning null.
        assertThrows(NoSuchRecordException.class, () -> manager.getCurrency("XBT"));
    }
}
