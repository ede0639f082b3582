/*
 * Tests the alert, alert type and alert monitor history servers directly. Alerts are inserted,
 * then filtered by device, types, priority and status. Sorted newest first with a one-row page,
 * the list yields the newest match, which is loaded and deleted. Alert types are saved with mixed
 * trigger and communication option subclasses, and the reload checks that each subclass and its
 * order are kept. A monitor history keyed by alert type and trigger is saved and reloaded with its
 * marker and last monitor date.
 */
package com.lorvemex.mfc.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.mfc.alertMonitorHistory.AlertMonitorHistory;
import com.lorvemex.mfc.alertMonitorHistory.AlertMonitorHistoryKey;
import com.lorvemex.mfc.alertMonitorHistory.IAlertMonitorHistory;
import com.lorvemex.mfc.alertMonitorHistory.IAlertMonitorHistoryServer;
import com.lorvemex.mfc.alertMonitorHistory.SystemEventLogAlertTriggerHistoryMarker;
import com.lorvemex.mfc.alertType.AlertType;
import com.lorvemex.mfc.alertType.AlertTypeKey;
import com.lorvemex.mfc.alertType.ApplicationLogAlertTrigger;
import com.lorvemex.mfc.alertType.IAlertType;
import com.lorvemex.mfc.alertType.IAlertTypeServer;
import com.lorvemex.mfc.alertType.SystemEventLogAlertTrigger;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.test.DatabaseTest;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Alerts, alert types and alert monitor histories stored through the servers that their mappings name.
 */
class AlertServersTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Alerts", "AlertTypes", "AlertMonitorHistory" };
    }

    /**
     * Builds an alert with priority 2 and dispatch status NEW; raised is epoch milliseconds, so a
     * larger value is newer.
     */
    private static Alert alert(String id, String type, String device, Status status, long raised) throws Exception
    {
        Alert alert = new Alert();
        alert.setAlertId(id);
        alert.setAlertTypeKey(new AlertTypeKey(type));
        alert.setDeviceKey(new DeviceKey(device));
        alert.setStatus(status);
        alert.setDispatchStatus(DispatchStatus.NEW);
        alert.setPriority(2);
        alert.setDateTimeRaised(new Date(raised));
        alert.setMessageText("Alert " + id);
        return alert;
    }

    /**
     * The newest alert of a device, of some types and status, as LoadFirstAlert asks for it; then delete.
     */
    @Test
    @SuppressWarnings("rawtypes")
    void alertsAreListedByTheirFiltersNewestFirst() throws Exception
    {
        IAlertServer server = (IAlertServer) EntityServerProxy.getServer(Alert.ENTITY_QNAME);
        // Only alerts 1 and 2 match all filters: alert 3 is READ and alert 4 is on TILL2.
        server.insert(alert("1", "LOWSTOCK", "TILL1", Status.NEW, 1000));
        server.insert(alert("2", "OFFLINE", "TILL1", Status.NEW, 3000));
        server.insert(alert("3", "LOWSTOCK", "TILL1", Status.READ, 5000));
        server.insert(alert("4", "LOWSTOCK", "TILL2", Status.NEW, 4000));
        ListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("DeviceId", "TILL1"));
        // An array value matches any of its entries.
        criteria.getFilters().add(new TextValueFilter("AlertTypeId", new String[] { "LOWSTOCK", "OFFLINE" }));
        criteria.getFilters().add(new TextValueFilter("Priority", 2));
        criteria.getFilters().add(new TextValueFilter("Status", "NEW"));
        // Descending by raise time with a page of one row from offset 0, the list holds only alert
        // 2 (raised 3000), the newer of 1 and 2.
        criteria.addOrderByProperty(new OrderByProperty("dateTimeRaised", SortDirection.DESCENDING));
        criteria.setPageInfo(new PageInfo(0, 1));
        List<IKeyedListElement> list = server.listAll(criteria, false);
        assertEquals(1, list.size());
        assertEquals("OFFLINE", list.get(0).getData().get("alertTypeKey.alertTypeId"));
        IAlert loaded = server.load((IAlertKey) list.get(0).getKey(), LockType.READ_LOCK);
        assertEquals("Alert 2", loaded.getMessageText());
        server.delete(loaded.getKey());
        assertFalse(server.checkExists(new AlertKey("2")));
        // After deleting alert 2, the other three remain.
        assertEquals(3, server.listAll(new ListCriteria()).size());
    }

    /**
     * An alert type keeps the classes of its triggers and communication options in the database.
     */
    @Test
    @SuppressWarnings("rawtypes")
    void alertTypeKeepsItsTriggersAndOptions() throws Exception
    {
        IAlertTypeServer server = (IAlertTypeServer) EntityServerProxy.getServer(AlertType.ENTITY_QNAME);
        AlertType type = new AlertType();
        type.setAlertTypeId("LOWSTOCK");
        type.setDescription("Low stock");
        type.setAlertGroup("Stock");
        ApplicationLogAlertTrigger logTrigger = new ApplicationLogAlertTrigger();
        // Both trigger ids are taken before setTriggers. The reload checks that the second is "2".
        logTrigger.setAlertTriggerId(type.getNextTriggerId());
        SystemEventLogAlertTrigger eventTrigger = new SystemEventLogAlertTrigger();
        eventTrigger.setAlertTriggerId(type.getNextTriggerId());
        type.setTriggers(Arrays.asList(logTrigger, eventTrigger));
        EmailAlertCommunicationOption email = new EmailAlertCommunicationOption();
        email.setEmailAddress("stock@example.com");
        // The SMS option is stored with no settings, and only its class must survive.
        type.setCommunicationOptions(Arrays.asList(email, new SMSAlertCommunicationOption()));
        server.save(type);

        IAlertType loaded = (IAlertType) server.load(new AlertTypeKey("LOWSTOCK"), LockType.READ_LOCK);
        // The reload restores each trigger's subclass in the order saved.
        assertInstanceOf(ApplicationLogAlertTrigger.class, loaded.getTriggers().get(0));
        assertInstanceOf(SystemEventLogAlertTrigger.class, loaded.getTriggers().get(1));
        assertEquals("2", loaded.getTriggers().get(1).getAlertTriggerId());
        assertEquals("stock@example.com",
                        ((EmailAlertCommunicationOption) loaded.getCommunicationOptions().get(0)).getEmailAddress());
        assertInstanceOf(SMSAlertCommunicationOption.class, loaded.getCommunicationOptions().get(1));
        List list = server.listAll(new ListCriteria());
        // The list data exposes the alert group under "alertGroup".
        assertEquals("Stock", ((IKeyedListElement) list.get(0)).getData().get("alertGroup"));
    }

    /**
     * A monitor history, keyed by alert type and trigger, keeps its marker.
     */
    @Test
    @SuppressWarnings("rawtypes")
    void monitorHistoryKeepsItsMarker() throws Exception
    {
        IAlertMonitorHistoryServer server = (IAlertMonitorHistoryServer) EntityServerProxy
                        .getServer(AlertMonitorHistory.ENTITY_QNAME);
        AlertMonitorHistory history = new AlertMonitorHistory();
        // The history is keyed by alert type id and trigger id together, as
        // AlertMonitorHistoryKey("LOWSTOCK", "1") shows.
        history.setAlertTypeId("LOWSTOCK");
        history.setAlertTriggerId("1");
        history.setLastMonitorDate(new Date(60000));
        SystemEventLogAlertTriggerHistoryMarker marker = new SystemEventLogAlertTriggerHistoryMarker();
        marker.setMarker(new Date(30000));
        // The marker is held inside the history entry, and its SystemEventLog subclass and date
        // must survive the reload.
        history.getAlertMonitorHistoryEntry().setAlertTriggerHistoryMarker(marker);
        server.save(history);
        IAlertMonitorHistory loaded = (IAlertMonitorHistory) server.load(new AlertMonitorHistoryKey("LOWSTOCK", "1"),
                        LockType.READ_LOCK);
        assertEquals(new Date(30000), loaded.getAlertMonitorHistoryEntry().getAlertTriggerHistoryMarker().getMarker());
        assertEquals(new Date(60000), loaded.getLastMonitorDate());
        // The list data carries lastMonitorDate as a Date equal to the saved one.
        assertEquals(new Date(60000),
                        ((IKeyedListElement) server.listAll(new ListCriteria()).get(0)).getData().get("lastMonitorDate"));
    }
}
