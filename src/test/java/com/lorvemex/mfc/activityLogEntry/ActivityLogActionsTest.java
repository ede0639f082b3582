/*
 * Tests the activity log actions through the script runner. Log entries are saved directly through
 * the entity server with fixed timestamps, then JSON scripts list and check them by entity, type,
 * namespace and dates. The printed output and the list left under lorvemex.coreUI.List are then
 * asserted. A second test saves a cost centre, renames it only in memory, and has the write action
 * record the change. It then checks the expanded message and the old entity XML that the entry
 * holds.
 */
package com.lorvemex.mfc.activityLogEntry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.mfc.costCentre.CostCentre;
import com.lorvemex.mfc.transaction.IEntityAmendmentTransaction;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.mfc.transaction.EntityCreationTransaction;
import com.lorvemex.test.ScriptTest;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A1: the activity log written, listed and checked by entity, type and dates through the script runner.
 */
class ActivityLogActionsTest extends ScriptTest
{
    /**
     * Package prefix substituted into the scripts as %1$s.
     */
    private static final String ACTIONS = "com.lorvemex.mfc.activityLogEntry.actions.";

    @Override
    protected String[] tables()
    {
        return new String[] { "ActivityLog", "CostCentres" };
    }

    private static void entry(String entity, ActivityLogEntryType type, String date) throws Exception
    {
        ActivityLogEntry entry = new ActivityLogEntry();
        entry.setEntryEntityName(entity);
        entry.setEntryType(type);
        // Timestamp.valueOf needs the form "yyyy-mm-dd hh:mm:ss" and throws
        // IllegalArgumentException on anything else.
        entry.setEntryDate(java.sql.Timestamp.valueOf(date));
        entry.setTransaction(new EntityCreationTransaction());
        EntityServerProxy.getServer(ActivityLogEntry.ENTITY_QNAME).save(entry);
    }

    @Test
    @SuppressWarnings("unchecked")
    void entriesAreListedAndCheckedByEntityAndDates() throws Exception
    {
        entry("product", ActivityLogEntryType.CREATE, "2024-05-01 10:00:00");
        entry("product", ActivityLogEntryType.CREATE, "2024-05-03 10:00:00");
        entry("product", ActivityLogEntryType.UPDATE, "2024-05-02 10:00:00");
        // The check with start date 4 May prints Empty because the latest product entry is 3 May
        // 10:00. The namespace and date list covers 2 May 00:00 to 23:59:59, which holds only the
        // UPDATE entry.
        String printed = run("""
            [{"action": "%1$sListActivityLogEntriesAction",
              "data": [{"type": "lorvemex.maintenance.activityLog.EntryEntityName", "data": "product"},
                       {"type": "lorvemex.maintenance.activityLog.EntryType", "data": "CREATE"},
                       {"type": "lorvemex.coreUI.ListOrderBySortDirection", "data": "ASCENDING"}]},
             {"action": "%1$sCheckActivityLogByEntityAndDates",
              "data": [{"type": "lorvemex.coreUI.EntityName", "data": "product"},
                       {"type": "lorvemex.coreProcessing.StartDate", "data": "2024-05-04"}]},
             {"action": "%1$sListActivityLogByEntityAndDates",
              "data": [{"type": "lorvemex.coreUI.EntityNamespace", "data": "http://www.lorvemex.com/retail"},
                       {"type": "lorvemex.coreProcessing.StartDate", "data": "2024-05-02"},
                       {"type": "lorvemex.coreProcessing.EndDate", "data": "2024-05-02T23:59:59"}]}]
            """.formatted(ACTIONS));
        assertTrue(printed.contains("ListActivityLogEntriesAction: Success"), printed);
        assertTrue(printed.contains("CheckActivityLogByEntityAndDates: Empty"), printed);
        // two CREATE entries, then the one entry of 2 May
        assertEquals(3, printed.split("<retail:activityLogEntry ").length - 1, printed);
        // The list left behind is that of the last action, the one entry of 2 May.
        List<IActivityLogEntry> list = (List<IActivityLogEntry>) data("lorvemex.coreUI.List");
        assertEquals(1, list.size());
        assertEquals(ActivityLogEntryType.UPDATE, list.get(0).getEntryType());
    }

    @Test
    @SuppressWarnings("unchecked")
    void writtenEntriesDescribeTheChangeOfTheirEntity() throws Exception
    {
        CostCentre centre = new CostCentre();
        centre.setCostCentreId("CC1");
        centre.setName("Bakery");
        // The stored cost centre keeps "Bakery". The rename to "Bread" is only in memory, so the
        // write action sees an entity that differs from its stored version.
        EntityServerProxy.getServer(CostCentre.ENTITY_QNAME).save(centre);
        centre.setName("Bread");
        run("""
            [{"action": "%1$sWriteActivityLogAction",
              "data": [{"type": "lorvemex.coreUI.Entity", "data": %2$s}, {"type": "lorvemex.mfc.UserKey", "data": %3$s},
                       {"type": "lorvemex.coreUI.Message", "data": "Cost centre ${lorvemex.coreUI.Entity.name} changed"}]},
             {"action": "%1$sListActivityLogEntriesAction",
              "data": [{"type": "lorvemex.maintenance.activityLog.EntryEntityName", "data": "costCentre"},
                       {"type": "lorvemex.maintenance.activityLog.EntryType", "data": "UPDATE"}]}]
            """.formatted(ACTIONS, xml(centre), xml(new UserKey("U1"))));
        IActivityLogEntry entry = ((List<IActivityLogEntry>) data("lorvemex.coreUI.List")).get(0);
        // ${lorvemex.coreUI.Entity.name} is expanded from the entity passed in, so the message
        // shows the new name "Bread".
        assertEquals("Cost centre Bread changed", entry.getDescription());
        assertEquals(new UserKey("U1"), entry.getUserKey());
        // The old entity XML still holds the stored name "Bakery".
        assertTrue(((IEntityAmendmentTransaction) entry.getTransaction()).getOldEntityXML().contains("Bakery"));
    }
}
