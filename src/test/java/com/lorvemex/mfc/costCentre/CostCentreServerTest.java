/*
 * Saves two cost centres through their entity server and lists them, checking the count, the first
 * key and name, and the id held in the second row's data.
 */
package com.lorvemex.mfc.costCentre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Cost centres through their server.
 */
class CostCentreServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "CostCentres" };
    }

    @Test
    void listsCostCentres() throws Exception
    {
        ICostCentreServer server = (ICostCentreServer) EntityServerProxy.getServer(CostCentre.ENTITY_QNAME);
        // C2 is saved before C1, yet the checks below expect C1 at index 0, so they hold only if
        // the listing does not follow save order; sorting by id (C1 before C2) or by name
        // (Marketing before Sales) gives that order either way.
        for (String[] values : new String[][] { { "C2", "Sales" }, { "C1", "Marketing" } })
        {
            CostCentre costCentre = new CostCentre();
            costCentre.setCostCentreId(values[0]);
            costCentre.setName(values[1]);
            server.save(costCentre);
        }

        @SuppressWarnings("unchecked")
        List<IKeyedListElement> list = server.listAll(new ListCriteria());
        assertEquals(2, list.size());
        assertEquals(new CostCentreKey("C1"), list.get(0).getKey());
        assertEquals("Marketing", list.get(0).getData().get("name"));
        assertEquals("C2", list.get(1).getData().get("costCentreId"));
    }
}
