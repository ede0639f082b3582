/*
 * Saves three locations with one till device each and four log entries, one from a device with no
 * saved record, then lists the log through its server. Each entry is listed with the location of
 * its device, so a filter on location id or on a region group key narrows the entries. The entries
 * are built from XML text and saved through the log server.
 */
package com.lorvemex.mfc.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.commonUI.logging.ApplicationProcessLogEntry;
import com.lorvemex.commonUI.logging.ApplicationProcessLogEntryKey;
import com.lorvemex.commonUI.logging.IApplicationProcessLogServer;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * E14: the application process log listed with the location of each entry's device.
 */
class ApplicationProcessLogServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "ApplicationProcessLog", "Devices", "Locations" };
    }

    @Test
    void entriesAreListedWithTheLocationOfTheirDeviceAndByRegion() throws Exception
    {
        // Each row is location id, region group id and hierarchy id; L1 and L3 share group SOUTH
        // but sit in different hierarchies.
        String[][] shops = { { "L1", "SOUTH", "RH" }, { "L2", "NORTH", "RH" }, { "L3", "SOUTH", "OTHER" } };
        IApplicationProcessLogServer server = (IApplicationProcessLogServer) EntityServerProxy
                        .getServer(ApplicationProcessLogEntry.ENTITY_QNAME);
        for (String[] shop : shops)
        {
            Location<?> location = new Location<>();
            location.setLocationId(shop[0]);
            location.setRegionGroupKey(new GroupKey("region", shop[1], shop[2]));
            EntityServerProxy.getServer(Location.ENTITY_QNAME).save(location);
            Device till = new Device();
            // Device ids are TILL plus the location id, as in TILLL1.
            till.setDeviceId("TILL" + shop[0]);
            till.setLocationKey(new LocationKey(shop[0]));
            EntityServerProxy.getServer(Device.ENTITY_QNAME).save(till);
        }
        // TILL9 has no device record, so its entry has no location.
        for (String device : new String[] { "TILLL1", "TILLL2", "TILLL3", "TILL9" })
        {
            server.save((ApplicationProcessLogEntry) XMLDeserializerUtil.getInstance().createFromXML(
                "<core:applicationProcessLogEntry xmlns:core='http://www.lorvemex.com/core'><core:logEntryId>E-" + device
                + "</core:logEntryId><core:deviceId>" + device + "</core:deviceId><core:entryType>ERROR</core:entryType>"
                + "<core:messageText>Drawer open</core:messageText></core:applicationProcessLogEntry>"));
        }

        // All four entries are listed, including TILL9's, which has no location.
        assertEquals(4, server.listAll(new ListCriteria()).size());
        ListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("LocationId", "L1"));
        List<IKeyedListElement> rows = server.listAll(criteria);
        assertEquals(1, rows.size());
        assertEquals("E-TILLL1", ((ApplicationProcessLogEntryKey) rows.get(0).getKey()).getLogEntryId());
        // Joined location columns are keyed with the Locations: prefix.
        assertEquals("L1", rows.get(0).getData().get("Locations:locationId"));
        assertEquals("Drawer open", rows.get(0).getData().get("messageText"));

        // a group key matches its group id and hierarchy id together
        criteria = new ListCriteria();
        // SOUTH in RH matches only L1; L3 is SOUTH in hierarchy OTHER and is left out.
        criteria.getFilters().add(new TextValueFilter("GroupAndHierarchyId", new GroupKey("region", "SOUTH", "RH")));
        rows = server.listAll(criteria);
        assertEquals(1, rows.size());
        assertEquals("E-TILLL1", ((ApplicationProcessLogEntryKey) rows.get(0).getKey()).getLogEntryId());
    }
}
