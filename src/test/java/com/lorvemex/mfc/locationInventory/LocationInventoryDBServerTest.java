/*
 * Saves two location inventories, L1 allowing dispatch and L2 not, then checks a load, a list
 * filtered on the dispatch flag and a delete through the inventory server. The inventory key wraps
 * a location key, so every lookup builds a LocationInventoryKey around a LocationKey.
 */
package com.lorvemex.mfc.locationInventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.BooleanValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Location inventory through its server: save, load, list with a filter, delete.
 */
class LocationInventoryDBServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "LocationInventories" };
    }

    /**
     * Only the dispatch flag is set; the purchase-order flag stays at its default.
     */
    private static LocationInventory inventory(String locationId, boolean dispatch)
    {
        LocationInventory inventory = new LocationInventory();
        inventory.setLocationKey(new LocationKey(locationId));
        inventory.setAllowDispatchFromThisLocation(dispatch);
        return inventory;
    }

    @Test
    void storesListsAndDeletes() throws Exception
    {
        @SuppressWarnings("unchecked")
        ILocationInventoryServer server = (ILocationInventoryServer) EntityServerProxy
                        .getServer(LocationInventory.ENTITY_QNAME);
        server.save(inventory("L1", true));
        server.save(inventory("L2", false));

        ILocationInventory loaded = server.load(new LocationInventoryKey(new LocationKey("L1")), LockType.READ_LOCK);
        assertTrue(loaded.getAllowDispatchFromThisLocation());

        ListCriteria criteria = new ListCriteria();
        // Filtering on false leaves only L2.
        criteria.getFilters().add(new BooleanValueFilter("AllowDispatchFromThisLocation", Boolean.FALSE));
        @SuppressWarnings("unchecked")
        List<IKeyedListElement> rows = server.listAll(criteria);
        assertEquals(1, rows.size());
        // Row data names the nested id locationKey.locationId, and the row key is the inventory
        // key wrapping it.
        assertEquals("L2", rows.get(0).getData().get("locationKey.locationId"));
        assertEquals("L2", ((ILocationInventoryKey) rows.get(0).getKey()).getLocationKey().getLocationId());

        server.delete(new LocationInventoryKey(new LocationKey("L2")));
        // After the delete, loading L2 throws NoSuchRecordException rather than returning null.
        assertThrows(NoSuchRecordException.class,
                        () -> server.load(new LocationInventoryKey(new LocationKey("L2")), LockType.READ_LOCK));
    }
}
