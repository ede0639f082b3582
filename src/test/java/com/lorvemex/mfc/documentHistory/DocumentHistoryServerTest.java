/*
 * Checks that plain history entries and entries carrying the document's bytes share one server,
 * are stored side by side and are listed together. The test saves one entry of each kind. It then
 * reloads the data entry under a read lock, attaches three bytes and saves it again. Finally it
 * lists all entries and reloads the data entry to read the bytes back.
 */
package com.lorvemex.mfc.documentHistory;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.test.DatabaseTest;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Document history entries, with and without the document's data, through the document history server.
 */
class DocumentHistoryServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "DocumentHistory" };
    }

    /**
     * Fills the fields every entry needs and returns the same object, so it serves both the plain
     * and the data entry types; the date is milliseconds from the epoch, e.g. 1000 for DOC1.
     */
    private static <T extends DocumentHistory> T entry(T entry, String documentId, long entryDate)
    {
        entry.setDocumentId(documentId);
        entry.setEntryType("Printed");
        entry.setUserId("U1");
        entry.setEntryDate(new Date(entryDate));
        return entry;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Test
    void storesAndListsEntriesWithAndWithoutData() throws Exception
    {
        IServer server = EntityServerProxy.getServer(DocumentHistoryData.ENTITY_QNAME);
        // Both entity names resolve to the very same server instance, so one server handles both
        // kinds of entry.
        assertSame(server, EntityServerProxy.getServer(DocumentHistory.ENTITY_QNAME));
        server.save(entry(new DocumentHistory(), "DOC2", 2000L));
        server.save(entry(new DocumentHistoryData(), "DOC1", 1000L));
        // Entries are keyed by document id alone, so "DOC1" finds the data entry saved just above.
        DocumentHistoryData withData = (DocumentHistoryData) server.load(new DocumentHistoryKey("DOC1"),
                        LockType.READ_LOCK);
        withData.setData(new byte[] { 1, 2, 3 });
        server.save(withData);

        // The count stays at two after DOC1 is saved a second time, so saving a loaded entry
        // replaces it rather than adding another; DOC1 is expected first in the list.
        List<IKeyedListElement> list = server.listAll(new ListCriteria());
        assertEquals(2, list.size());
        assertEquals("DOC1", list.get(0).getData().get("documentId"));
        assertEquals("U1", list.get(1).getData().get("userId"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, ((DocumentHistoryData) server.load(new DocumentHistoryKey("DOC1"),
                        LockType.READ_LOCK)).getData());
    }
}
