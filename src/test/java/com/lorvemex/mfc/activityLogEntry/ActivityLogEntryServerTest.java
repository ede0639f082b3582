/*
 * Tests the activity log entry server directly. Four entries are saved with dates relative to now,
 * then listed with text and integer filters sorted newest first. A start-date filter is added, and
 * entries older than a cut-off are purged. Because dates are offsets from the clock, the filters
 * and purge use cut-offs well clear of the saved dates.
 */
package com.lorvemex.mfc.activityLogEntry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.IntegerValueFilter;
import com.lorvemex.core.listFilters.StartDateTimeValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.mfc.transaction.EntityCreationTransaction;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.test.DatabaseTest;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Activity log entries stored, listed by entity, type and date, and purged through their server.
 */
class ActivityLogEntryServerTest extends DatabaseTest
{
    /**
     * Milliseconds in a day, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    protected String[] tables()
    {
        return new String[] { "ActivityLog" };
    }

    private static ActivityLogEntry entry(IActivityLogEntryServer server, String entity, ActivityLogEntryType type,
                    long age) throws Exception
    {
        ActivityLogEntry entry = new ActivityLogEntry();
        entry.setEntryEntityName(entity);
        entry.setEntryType(type);
        // The age is subtracted from now, e.g. 10 * DAY dates the entry ten days back.
        entry.setEntryDate(new Date(System.currentTimeMillis() - age));
        entry.setTransaction(new EntityCreationTransaction());
        entry.setUserKey(new UserKey("U1"));
        server.save(entry);
        return entry;
    }

    @Test
    @SuppressWarnings("rawtypes")
    void entriesAreListedByEntityTypeAndDateThenPurged() throws Exception
    {
        IActivityLogEntryServer server = (IActivityLogEntryServer) EntityServerProxy
                        .getServer(ActivityLogEntry.ENTITY_QNAME);
        ActivityLogEntry old = entry(server, "product", ActivityLogEntryType.CREATE, 10 * DAY);
        ActivityLogEntry recent = entry(server, "product", ActivityLogEntryType.CREATE, DAY);
        entry(server, "product", ActivityLogEntryType.UPDATE, DAY);
        entry(server, "customer", ActivityLogEntryType.CREATE, DAY);

        ListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("EntryEntityName", "product"));
        // The entry type is filtered by its enum ordinal, so the stored value follows the order of
        // ActivityLogEntryType.
        criteria.getFilters().add(new IntegerValueFilter("EntryType", ActivityLogEntryType.CREATE.ordinal()));
        criteria.addOrderByProperty(new OrderByProperty("entryDate", SortDirection.DESCENDING));
        List<IKeyedListElement> list = server.listAll(criteria);
        // Only the two product CREATE entries match; the UPDATE and the customer entry are
        // filtered out.
        assertEquals(2, list.size());
        // Sorted descending, the one-day-old entry comes before the ten-day-old one.
        assertEquals(recent.getEntryId(), ((IActivityLogEntryKey) list.get(0).getKey()).getEntryId());
        // List data exposes nested properties under dotted names such as
        // transaction.transactionKind.
        assertEquals("entityCreationTransaction", list.get(1).getData().get("transaction.transactionKind"));
        assertEquals("U1", list.get(1).getData().get("userKey.userId"));
        IActivityLogEntry loaded = (IActivityLogEntry) server.load(old.getKey(), LockType.READ_LOCK);
        assertEquals(old.getEntryDate(), loaded.getEntryDate());

        // A start five days back excludes the ten-day-old entry and leaves the recent one.
        criteria.getFilters().add(new StartDateTimeValueFilter("StartDate", new Date(System.currentTimeMillis() - 5 * DAY)));
        assertEquals(1, server.listAll(criteria).size());

        // The cut-off five days back removes only the ten-day-old entry, so the purge returns 1
        // and 3 of the 4 remain.
        assertEquals(1, server.purge(new Date(System.currentTimeMillis() - 5 * DAY)));
        assertEquals(3, server.listAll(new ListCriteria()).size());
    }
}
