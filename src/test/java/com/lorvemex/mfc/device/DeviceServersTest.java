/*
 * Exercises the servers behind devices and the records around them, each fetched from
 * EntityServerProxy by its entity's qualified name. Each test saves a few records and checks
 * listings, filters and lookups for one area. The areas are device types and devices, device
 * versions with their latest-only filter and purge, associations by device and type, notes and
 * configuration sets through their joined columns, and registration serial numbers by expiry. The
 * helpers build dates relative to now, and devices and versions with derived fields.
 */
package com.lorvemex.mfc.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.Version;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.manifest.ApplicationVersion;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IPurgeableServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.mfc.clientConfigurationSet.ClientConfigurationSet;
import com.lorvemex.mfc.clientConfigurationSet.ClientConfigurationSetKey;
import com.lorvemex.mfc.clientConfigurationSet.IClientConfigurationSetServer;
import com.lorvemex.mfc.device.version.DeviceVersion;
import com.lorvemex.mfc.device.version.IDeviceVersion;
import com.lorvemex.mfc.device.version.IDeviceVersionServer;
import com.lorvemex.mfc.deviceAssociation.DeviceAssociation;
import com.lorvemex.mfc.deviceAssociation.IDeviceAssociationServer;
import com.lorvemex.mfc.deviceNote.DeviceNote;
import com.lorvemex.mfc.deviceNote.IDeviceNoteServer;
import com.lorvemex.mfc.deviceType.DeviceType;
import com.lorvemex.mfc.deviceType.DeviceTypeKey;
import com.lorvemex.mfc.deviceType.IDeviceTypeServer;
import com.lorvemex.mfc.location.ILocationServer;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.registrationSerialNumber.IRegistrationSerialNumberServer;
import com.lorvemex.mfc.registrationSerialNumber.RegistrationSerialNumber;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.test.DatabaseTest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Devices, their types, versions, associations and notes, client configuration sets and registration serial numbers,
 * through the servers that their mappings name.
 */
class DeviceServersTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Locations", "Devices", "DeviceTypes", "DeviceVersions", "DeviceAssociations", "DeviceNotes",
                              "ClientConfigurationSets", "RegistrationSerialNumbers" };
    }

    /**
     * Calendar.add on DAY_OF_YEAR rolls across month and year ends, and a negative count moves
     * back, so daysFromNow(-3) is three days ago.
     */
    private static Calendar daysFromNow(int days)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar;
    }

    /**
     * daysAgo is negated for daysFromNow, so 3 dates the version three days back; the primary
     * version pairs the same application id with the parsed version string.
     */
    private static DeviceVersion version(String deviceId, String applicationId, int daysAgo, String primary)
    {
        DeviceVersion version = new DeviceVersion();
        version.setDeviceId(deviceId);
        version.setApplicationId(applicationId);
        version.setCalendarDate(LocalDate.getInstance(daysFromNow(-daysAgo)));
        version.setPrimaryVersion(new ApplicationVersion(applicationId, Version.getInstance(primary)));
        return version;
    }

    /**
     * The host name is the id in lower case, so TILL1 becomes till1, which the load check in
     * deviceTypesAndDevices reads back.
     */
    private static Device device(String deviceId)
    {
        Device device = new Device();
        device.setDeviceId(deviceId);
        device.setDeviceName("Till " + deviceId);
        device.setHostName(deviceId.toLowerCase());
        return device;
    }

    @Test
    void deviceTypesAndDevices() throws Exception
    {
        IDeviceTypeServer types = (IDeviceTypeServer) EntityServerProxy.getServer(DeviceType.ENTITY_QNAME);
        DeviceType type = new DeviceType();
        type.setDeviceTypeId("POS");
        type.setDescription("Till");
        types.save(type);
        List<IKeyedListElement> rows = types.listAll(new ListCriteria());
        // The listed row's key casts to DeviceTypeKey and holds the id saved above.
        assertEquals("POS", ((DeviceTypeKey) rows.get(0).getKey()).getDeviceTypeId());
        assertEquals("Till", rows.get(0).getData().get("description"));

        // Only L1 is stored, so a device pointing at L9 has no location row.
        Location<?> shop = new Location<>();
        shop.setLocationId("L1");
        ((ILocationServer) EntityServerProxy.getServer(Location.ENTITY_QNAME)).save(shop);
        IDeviceServer devices = (IDeviceServer) EntityServerProxy.getServer(Device.ENTITY_QNAME);
        for (String deviceId : new String[] { "TILL1", "TILL2" })
        {
            Device device = device(deviceId);
            // TILL1 points at the stored L1 and TILL2 at L9, which is never saved.
            device.setLocationKey(new LocationKey(deviceId.equals("TILL1") ? "L1" : "L9"));
            devices.save(device);
        }
        // only devices at a stored location are listed
        rows = devices.listAll(new ListCriteria());
        assertEquals(1, rows.size());
        // The location id is read through the dotted path of the location key's field.
        assertEquals("L1", rows.get(0).getData().get("locationKey.locationId"));
        assertEquals("till1", ((IDevice) devices.load(new DeviceKey("TILL1"), LockType.READ_LOCK)).getHostName());
        devices.delete(new DeviceKey("TILL1"));
        // After the delete the key no longer exists, and checkExists returns false rather than
        // throwing.
        assertFalse(devices.checkExists(new DeviceKey("TILL1")));
    }

    @Test
    void latestDeviceVersionsAndPurge() throws Exception
    {
        ((IDeviceServer) EntityServerProxy.getServer(Device.ENTITY_QNAME)).save(device("TILL1"));
        // Only TILL1 is stored as a device; GONE's version below is saved without a device, for
        // the purge at the end.
        IDeviceVersionServer server = (IDeviceVersionServer) EntityServerProxy.getServer(DeviceVersion.ENTITY_QNAME);
        server.save(version("TILL1", "POS", 3, "1.0"));
        server.save(version("TILL1", "POS", 2, "1.1"));
        server.save(version("TILL1", "POS", 1, "1.2"));
        server.save(version("TILL1", "BO", 5, "7.0"));
        // TILL1 has three POS versions dated 3, 2 and 1 days back and one BO version 5 days back;
        // GONE has a single POS version.
        server.save(version("GONE", "POS", 4, "0.9"));

        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("DeviceId", "TILL1"));
        // With LatestCalendarDate false no narrowing by date applies, so all 4 TILL1 versions are
        // listed.
        criteria.getFilters().add(new TextValueFilter("LatestCalendarDate", "false"));
        assertEquals(4, server.listAll(criteria).size());
        // The same criteria are reused with the filter switched to true, which keeps only the
        // newest version of each application: BO 7.0 and POS 1.2.
        criteria.getFilter("LatestCalendarDate").setValues(new Object[] { "true" });
        List<IKeyedListElement> latest = server.listAll(criteria);
        assertEquals(2, latest.size());
        // The POS row is at index 1, so BO comes first in this listing.
        assertEquals("1.2", latest.get(1).getData().get(IDeviceVersion.PROPERTY_PRIMARY_VERSION));

        List<IDeviceVersion> newest = server.loadLatestDeviceVersions("TILL1");
        assertEquals("BO", newest.get(0).getApplicationId());
        // loadLatestDeviceVersions gives the same two versions in the same order as the filtered
        // listing.
        assertEquals(latest.get(1).getKey(), newest.get(1).getKey());
        // the session stays usable after the latest versions are read
        assertEquals(4, server.loadDeviceVersions("TILL1").size());

        // versions of a device that is gone are purged, and of the others all but the latest of each application
        assertEquals(2, ((IPurgeableServer) server).purge(daysFromNow(1).getTime()));
        // the purge leaves the caller's session open for the next call
        assertEquals(2, server.listAll(criteria).size());
        // GONE had no device row, so none of its versions remain.
        assertEquals(0, server.loadDeviceVersions("GONE").size());
    }

    @Test
    void associationsByDeviceAndType() throws Exception
    {
        IDeviceAssociationServer server = (IDeviceAssociationServer) EntityServerProxy
                        .getServer(DeviceAssociation.ENTITY_QNAME);
        for (String[] link : new String[][] { { "TILL1", "PRN1", "Printer" }, { "TILL1", "SCL1", "Scale" },
                                              { "TILL2", "PRN1", "Printer" } })
        {
            DeviceAssociation association = new DeviceAssociation();
            association.setFromDeviceId(link[0]);
            association.setToDeviceId(link[1]);
            association.setType(link[2]);
            server.save(association);
        }
        // A null type matches any type, so both TILL1 links are returned.
        assertEquals(2, server.getAssociations(new DeviceKey("TILL1"), null).size());
        // Naming a type narrows TILL1's links to the scale, SCL1.
        assertEquals("SCL1", server.getAssociations(new DeviceKey("TILL1"), "Scale").get(0).getToDeviceId());
        // A null device matches any device: TILL1 and TILL2 each have a Printer link, giving 2.
        assertEquals(2, server.getAssociations(null, "Printer").size());
    }

    @Test
    void notesAndConfigurationSetsListTheirColumns() throws Exception
    {
        IDeviceNoteServer notes = (IDeviceNoteServer) EntityServerProxy.getServer(DeviceNote.ENTITY_QNAME);
        for (String device : new String[] { "TILL1", "TILL2" })
        {
            DeviceNote note = new DeviceNote();
            // The note ids differ per device (N-TILL1, N-TILL2) while the text and creator are
            // shared, so only the DeviceId filter tells the rows apart.
            note.setNoteId("N-" + device);
            note.setDeviceKey(new DeviceKey(device));
            note.setNoteText("Paper jam");
            note.setCreatedUser(new UserKey("ANNA"));
            notes.save(note);
        }
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("DeviceId", "TILL2"));
        List<IKeyedListElement> rows = notes.listAll(criteria);
        assertEquals(1, rows.size());
        // The creating user appears in the row data as the user id, under the dotted path of the
        // key's field.
        assertEquals("ANNA", rows.get(0).getData().get("createdUser.userId"));

        IClientConfigurationSetServer sets = (IClientConfigurationSetServer) EntityServerProxy
                        .getServer(ClientConfigurationSet.ENTITY_QNAME);
        ClientConfigurationSet set = new ClientConfigurationSet();
        // The id is set as an int but read back from the key as a long, hence the expected 7L.
        set.setConfigurationSetID(7);
        set.setDescription("Tills");
        set.setDeviceType(new DeviceTypeKey("POS"));
        sets.save(set);
        rows = sets.listAll(new ListCriteria());
        assertEquals(7L, ((ClientConfigurationSetKey) rows.get(0).getKey()).getConfigurationSetID());
        // The set's device type is listed by its id under the dotted path.
        assertEquals("POS", rows.get(0).getData().get("deviceType.deviceTypeId"));
    }

    @Test
    void activeRegistrationSerialNumbers() throws Exception
    {
        IRegistrationSerialNumberServer server = (IRegistrationSerialNumberServer) EntityServerProxy
                        .getServer(RegistrationSerialNumber.ENTITY_QNAME);
        // The expiry dates are tomorrow for S-1, yesterday for S-2, and none for S-3.
        Object[][] numbers = { { "TILL1", "S-1", daysFromNow(1).getTime() },
                               { "TILL2", "S-2", daysFromNow(-1).getTime() }, { "TILL3", "S-3", null } };
        for (Object[] number : numbers)
        {
            RegistrationSerialNumber serial = new RegistrationSerialNumber();
            serial.setDeviceId((String) number[0]);
            serial.setRegistrationSerialNumber((String) number[1]);
            serial.setExpiryDate((Date) number[2]);
            server.save(serial);
        }
        assertTrue(server.hasActiveSerialNumber("S-1"));
        // S-2 expired a day ago, so it is not active.
        assertFalse(server.hasActiveSerialNumber("S-2"));
        // S-3 has no expiry date, yet it counts as active and is found by its number.
        assertEquals("TILL3", server.loadByActiveSerialNumber("S-3").getDeviceId());
        assertEquals("S-1", server.loadActiveSerialNumberByDeviceId("TILL1").getRegistrationSerialNumber());
        // TILL2 has only an expired number, so the lookup gives null rather than an exception.
        assertNull(server.loadActiveSerialNumberByDeviceId("TILL2"));
    }
}
