package com.lorvemex.mfc.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.Version;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.manifest.ApplicationVersion;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.mfc.clientConfigurationSet.ClientConfigurationSet;
import com.lorvemex.mfc.clientConfigurationSet.ClientConfigurationSetKey;
import com.lorvemex.mfc.clientConfigurationSet.IClientConfigurationSetServer;
import com.lorvemex.mfc.device.version.DeviceVersion;
import com.lorvemex.mfc.device.version.DeviceVersionKey;
import com.lorvemex.mfc.device.version.IDeviceVersion;
import com.lorvemex.mfc.device.version.IDeviceVersionServer;
import com.lorvemex.mfc.deviceAssociation.DeviceAssociation;
import com.lorvemex.mfc.deviceAssociation.IDeviceAssociationServer;
import com.lorvemex.mfc.deviceNote.DeviceNote;
import com.lorvemex.mfc.deviceNote.IDeviceNoteServer;
import com.lorvemex.mfc.deviceType.DeviceType;
import com.lorvemex.mfc.deviceType.DeviceTypeKey;
import com.lorvemex.mfc.deviceType.IDeviceTypeServer;
import com.lorvemex.mfc.registrationSerialNumber.IRegistrationSerialNumberServer;
import com.lorvemex.mfc.registrationSerialNumber.RegistrationSerialNumber;
import com.lorvemex.mfc.registrationSerialNumber.RegistrationSerialNumberKey;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.test.DatabaseTest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The servers of devices and what belongs to them, as the program finds them by entity name.
 */
class DeviceServersTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Devices", "DeviceTypes", "DeviceVersions", "DeviceAssociations", "DeviceNotes",
                              "ClientConfigurationSets", "RegistrationSerialNumbers" };
    }

    private static Date daysFromNow(int days)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    private static DeviceVersion version(String deviceId, String applicationId, int daysAgo, String primary)
    {
        DeviceVersion version = new DeviceVersion();
        version.setDeviceId(deviceId);
        version.setApplicationId(applicationId);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        version.setCalendarDate(LocalDate.getInstance(calendar));
        version.setPrimaryVersion(new ApplicationVersion(applicationId, Version.getInstance(primary)));
        return version;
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
        assertEquals(1, rows.size());
        assertEquals("Till", rows.get(0).getData().get("description"));
        assertEquals("POS", ((DeviceTypeKey) rows.get(0).getKey()).getDeviceTypeId());

        IDeviceServer devices = (IDeviceServer) EntityServerProxy.getServer(Device.ENTITY_QNAME);
        Device device = new Device();
        device.setDeviceId("TILL1");
        device.setDeviceName("Till one");
        device.setDeviceType("POS");
        device.setHostName("till1");
        devices.save(device);
        IDevice loaded = (IDevice) devices.load(new DeviceKey("TILL1"), LockType.READ_LOCK);
        assertEquals("till1", loaded.getHostName());
        devices.delete(new DeviceKey("TILL1"));
        assertFalse(devices.checkExists(new DeviceKey("TILL1")));
    }

    @Test
    void deviceVersionsLatestAndPurge() throws Exception
    {
        IDeviceServer devices = (IDeviceServer) EntityServerProxy.getServer(Device.ENTITY_QNAME);
        Device device = new Device();
        device.setDeviceId("TILL1");
        device.setDeviceName("Till one");
        devices.save(device);
        IDeviceVersionServer server = (IDeviceVersionServer) EntityServerProxy.getServer(DeviceVersion.ENTITY_QNAME);
        server.save(version("TILL1", "POS", 3, "1.0"));
        server.save(version("TILL1", "POS", 2, "1.1"));
        server.save(version("TILL1", "POS", 1, "1.2"));
        server.save(version("TILL1", "BO", 5, "7.0"));
        server.save(version("GONE", "POS", 4, "0.9"));

        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("DeviceId", "TILL1"));
        assertEquals(4, server.listAll(criteria).size());
        criteria.getFilters().add(new TextValueFilter("LatestCalendarDate", "true"));
        List<IKeyedListElement> latest = server.listAll(criteria);
        assertEquals(2, latest.size());
        for (IKeyedListElement row : latest)
        {
            System.out.println(row.getKey() + " " + row.getData());
        }
        assertEquals(4, server.loadDeviceVersions("TILL1").size());
        List<IDeviceVersion> newest = server.loadLatestDeviceVersions("TILL1");
        assertEquals(2, newest.size());
        assertEquals("BO", newest.get(0).getApplicationId());
        assertEquals("1.2", newest.get(1).getPrimaryVersion().getVersion().getVersionString());

        IDeviceVersion loaded = (IDeviceVersion) server.load(newest.get(1).getKey(), LockType.READ_LOCK);
        assertEquals("1.2", loaded.getPrimaryVersion().getVersion().getVersionString());

        assertEquals(2, ((com.lorvemex.core.servers.IPurgeableServer) server).purge(daysFromNow(1)));
        DataAccessContext.openSession();
        assertEquals(2, server.loadDeviceVersions("TILL1").size());
        assertEquals(0, server.loadDeviceVersions("GONE").size());
    }

    @Test
    void deviceAssociations() throws Exception
    {
        IDeviceAssociationServer server = (IDeviceAssociationServer) EntityServerProxy
                        .getServer(DeviceAssociation.ENTITY_QNAME);
        String[][] links = { { "TILL1", "PRN1", "Printer" }, { "TILL1", "SCL1", "Scale" }, { "TILL2", "PRN1", "Printer" } };
        for (String[] link : links)
        {
            DeviceAssociation association = new DeviceAssociation();
            association.setFromDeviceId(link[0]);
            association.setToDeviceId(link[1]);
            association.setType(link[2]);
            server.save(association);
        }
        assertEquals(2, server.getAssociations(new DeviceKey("TILL1"), null).size());
        assertEquals("SCL1", server.getAssociations(new DeviceKey("TILL1"), "Scale").get(0).getToDeviceId());
        assertEquals(2, server.getAssociations(null, "Printer").size());
    }

    @Test
    void deviceNotesAndConfigurationSets() throws Exception
    {
        IDeviceNoteServer notes = (IDeviceNoteServer) EntityServerProxy.getServer(DeviceNote.ENTITY_QNAME);
        for (String id : new String[] { "N1", "N2" })
        {
            DeviceNote note = new DeviceNote();
            note.setNoteId(id);
            note.setDeviceKey(new DeviceKey(id.equals("N1") ? "TILL1" : "TILL2"));
            note.setNoteText("Paper jam");
            note.setCreatedUser(new UserKey("ANNA"));
            note.setNoteDate(new Date());
            notes.save(note);
        }
        IListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("DeviceId", "TILL2"));
        List<IKeyedListElement> rows = notes.listAll(criteria);
        assertEquals(1, rows.size());
        assertEquals("ANNA", rows.get(0).getData().get("createdUser.userId"));
        System.out.println(rows.get(0).getKey() + " " + rows.get(0).getData());

        IClientConfigurationSetServer sets = (IClientConfigurationSetServer) EntityServerProxy
                        .getServer(ClientConfigurationSet.ENTITY_QNAME);
        ClientConfigurationSet set = new ClientConfigurationSet();
        set.setConfigurationSetID(7);
        set.setDescription("Tills");
        set.setDeviceType(new DeviceTypeKey("POS"));
        sets.save(set);
        rows = sets.listAll(new ListCriteria());
        assertEquals("POS", rows.get(0).getData().get("deviceType.deviceTypeId"));
        assertEquals(7L, ((ClientConfigurationSetKey) rows.get(0).getKey()).getConfigurationSetID());
        System.out.println(rows.get(0).getKey() + " " + rows.get(0).getData());
    }

    @Test
    void registrationSerialNumbers() throws Exception
    {
        IRegistrationSerialNumberServer server = (IRegistrationSerialNumberServer) EntityServerProxy
                        .getServer(RegistrationSerialNumber.ENTITY_QNAME);
        Object[][] numbers = { { "TILL1", "S-1", daysFromNow(1) }, { "TILL2", "S-2", daysFromNow(-1) },
                               { "TILL3", "S-3", null } };
        for (Object[] number : numbers)
        {
            RegistrationSerialNumber serial = new RegistrationSerialNumber();
            serial.setDeviceId((String) number[0]);
            serial.setRegistrationSerialNumber((String) number[1]);
            serial.setExpiryDate((Date) number[2]);
            server.save(serial);
        }
        assertTrue(server.hasActiveSerialNumber("S-1"));
        assertFalse(server.hasActiveSerialNumber("S-2"));
        assertEquals("TILL3", server.loadByActiveSerialNumber("S-3").getDeviceId());
        assertEquals("S-1", server.loadActiveSerialNumberByDeviceId("TILL1").getRegistrationSerialNumber());
        assertNull(server.loadActiveSerialNumberByDeviceId("TILL2"));
        System.out.println(server.listAll(new ListCriteria()));
    }
}
