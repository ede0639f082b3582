/*
 * Runs the system event action and the reconciliation report event action through the script
 * runner, then reads the created event from process data. Both events take sequence numbers backed
 * by the SequenceNumbers table. The reconciliation event gets its device from the process data
 * left by the earlier run, so the two runs must happen in this order.
 */
package com.lorvemex.mfc.systemEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.reconciliationReport.event.IReconciliationReportEvent;
import com.lorvemex.test.ScriptTest;

import org.junit.jupiter.api.Test;

/**
 * A13: system events and reconciliation report events made through the script runner, numbered in sequence by their
 * source, application and topic.
 */
class SystemEventActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "SequenceNumbers" };
    }

    @Test
    void eventsAreNumberedInSequence() throws Exception
    {
        Location<?> store = new Location<>();
        store.setLocationId("STORE1");
        // The first action has only an application id and is expected to fail with MissingData.
        // The second carries a device, an event type, a location and an information text of 250
        // characters.
        String printed = run("""
            [{"action": "com.lorvemex.mfc.systemEvent.actions.CreateSystemEventAction",
              "data": [{"type": "lorvemex.coreUI.ApplicationId", "data": "POS"}]},
             {"action": "com.lorvemex.mfc.systemEvent.actions.CreateSystemEventAction",
              "data": [{"type": "lorvemex.mfc.DeviceId", "data": "TILL1"},
                       {"type": "lorvemex.mfc.SystemEventTypeName", "data": "PriceChange"},
                       {"type": "lorvemex.mfc.SystemEventInformation", "data": "%s"},
                       {"type": "lorvemex.mfc.Location", "data": %s}]}]
            """.formatted("x".repeat(250), xml(store)));
        assertTrue(printed.contains("CreateSystemEventAction failed: ") && printed.contains("MissingData"), printed);
        ISystemEvent event = (ISystemEvent) data("lorvemex.mfc.SystemEvent");
        assertEquals("PriceChange", event.getEventTypeKey().getEventTypeId());
        // Information over the limit is cut to 198 characters plus two dots, 200 characters in
        // all.
        assertEquals("x".repeat(198) + "..", event.getInformation());
        assertEquals(new LocationKey("STORE1"), event.getLocationKey());
        // The first numbered event gets sequence number 1.
        assertEquals(1, event.getSequenceNumber());

        run("""
            [{"action": "com.lorvemex.mfc.reconciliationReport.actions.CreateReconciliationReportEventAction",
              "data": [{"type": "lorvemex.mfc.SystemEventTypeName", "data": "Reconciled"}]}]
            """);
        IReconciliationReportEvent report = (IReconciliationReportEvent) data("lorvemex.mfc.SystemEvent");
        assertEquals("Reconciled", report.getEventTypeKey().getEventTypeId());
        // This run gives no device id, so TILL1 comes from the process data of the previous run.
        assertEquals("TILL1", report.getDeviceKey().getDeviceId());
        // The second numbered event gets sequence number 2.
        assertEquals(2, report.getSequenceNumber());
    }
}
