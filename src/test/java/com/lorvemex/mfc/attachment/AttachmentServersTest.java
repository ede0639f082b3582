/*
 * Tests the content entry and document attachment servers directly against the database. The first
 * test deletes a content entry whose URL points into the application data home, then purges an
 * inactive entry whose file sits in a repository folder served by a separate Java process that
 * startFileRepository launches. The second saves two attachments of one transaction that share one
 * content entry and purges the older one. The helpers file and entry make the files on disk and
 * the unsaved entries, and each check looks at both the stored rows and the files.
 */
package com.lorvemex.mfc.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IPurgeableServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.mfc.contentEntry.ContentEntry;
import com.lorvemex.mfc.contentEntry.ContentEntryKey;
import com.lorvemex.mfc.contentEntry.ContentEntryStatus;
import com.lorvemex.mfc.contentEntry.IContentEntry;
import com.lorvemex.mfc.contentEntry.IContentEntryServer;
import com.lorvemex.mfc.transaction.ITransactionAttachmentKey;
import com.lorvemex.mfc.transaction.ITransactionAttachmentServer;
import com.lorvemex.mfc.transaction.TransactionAttachment;
import com.lorvemex.test.DatabaseTest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * E12: content entries whose files are deleted in the application home or on the stand-in file repository server,
 * and document attachments purged with their transaction attachments.
 */
class AttachmentServersTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        // The content entry, document attachment and transaction attachment tables hold the three
        // entities these tests save.
        return new String[] { "ContentEntries", "DocumentAttachments", "TransactionAttachments" };
    }

    /**
     * Writes the text "scan" under folder after making any missing parent folders, so a nested
     * name such as cache/entries/a.txt works in a fresh folder; returns the file's path.
     */
    private static Path file(Path folder, String name) throws Exception
    {
        Path file = folder.resolve(name);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, "scan");
    }

    /**
     * Builds an unsaved content entry from the given id, URL and status; callers save it
     * themselves.
     */
    private static IContentEntry entry(String id, String url, ContentEntryStatus status) throws Exception
    {
        IContentEntry entry = new ContentEntry();
        entry.setContentEntryId(id);
        entry.setUrl(url);
        entry.setStatus(status);
        return entry;
    }

    /**
     * Start the stand-in file repository server on a free port, serving a folder.
     */
    static Process startFileRepository(Path folder) throws Exception
    {
        // Runs FileRepositoryServer from its source file in a new JVM taken from the running
        // java.home, passing port 0 and the folder to serve; stderr is merged into stdout so the
        // single read below sees both.
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                        "stubs/FileRepositoryServer.java", "0", folder.toString()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        PropertyRegistry.getCoreConfigs().setProperty("FileRepository.ServerURL", line.substring(line.indexOf("http://")));
        // The same folder is set as FileRepository.Folder, so files the caller writes there are
        // the ones the server serves.
        PropertyRegistry.getCoreConfigs().setProperty("FileRepository.Folder", folder.toString());
        // The caller owns the returned process and must destroy it, as the test below does in its
        // finally block.
        return server;
    }

    @Test
    void contentEntryFilesAreDeletedInTheHomeAndOnTheRepositoryServer() throws Exception
    {
        IContentEntryServer server = (IContentEntryServer) EntityServerProxy.getServer(ContentEntry.ENTITY_QNAME);
        Path home = Paths.get(PropertyRegistry.getApplicationDataHome());
        Path local = file(home, "cache/entries/a.txt");
        server.save(entry("LOCAL", "lorvemex-home://cache/entries/a.txt", ContentEntryStatus.ACTIVE));
        // Deleting the entry removes both its row and its file in the home.
        server.delete(new ContentEntryKey("LOCAL"));
        assertFalse(Files.exists(local));
        assertFalse(server.checkExists(new ContentEntryKey("LOCAL")));

        // The repository case runs with a server process; the finally block destroys it whether or
        // not the checks pass.
        Path repository = Files.createTempDirectory("repository");
        Process repositoryServer = startFileRepository(repository);
        try
        {
            Path remote = file(repository, "default/attachments/b.txt");
            Path kept = file(repository, "default/attachments/c.txt");
            // Both entries start ACTIVE; only REMOTE is then made INACTIVE.
            server.save(entry("REMOTE", "repo://default/attachments/b.txt", ContentEntryStatus.ACTIVE));
            server.save(entry("ACTIVE", "repo://default/attachments/c.txt", ContentEntryStatus.ACTIVE));
            server.setStatus(new ContentEntryKey("REMOTE"), ContentEntryStatus.INACTIVE);
            // only inactive entries are purged
            assertEquals(1, ((IPurgeableServer) server).purge(new Date(System.currentTimeMillis() + 60000)));
            // The purge date lies one minute ahead, so REMOTE's date falls before it; its file
            // b.txt is deleted through the repository while c.txt of the active entry stays.
            assertFalse(Files.exists(remote));
            assertTrue(Files.exists(kept));
            assertFalse(server.checkExists(new ContentEntryKey("REMOTE")));
        }
        finally
        {
            repositoryServer.destroy();
        }
    }

    @Test
    void purgedAttachmentsLeaveTheirContentEntryInactiveAndNoTransactionAttachment() throws Exception
    {
        // C1 is one content entry shared by both attachments below.
        IContentEntryServer entries = (IContentEntryServer) EntityServerProxy.getServer(ContentEntry.ENTITY_QNAME);
        entries.save(entry("C1", "repo://default/x.txt", ContentEntryStatus.ACTIVE));
        IDocumentAttachmentServer attachments = (IDocumentAttachmentServer) EntityServerProxy
                        .getServer(DocumentAttachment.ENTITY_QNAME);
        ITransactionAttachmentServer links = (ITransactionAttachmentServer) EntityServerProxy
                        .getServer(TransactionAttachment.ENTITY_QNAME);
        // OLD is dated one day back and NEW now; each gets a transaction attachment linking it to
        // POS/T1, so the transaction starts with two links.
        for (String id : new String[] { "OLD", "NEW" })
        {
            DocumentAttachment attachment = new DocumentAttachment();
            attachment.setDocumentAttachmentId(id);
            attachment.setStatus(DocumentAttachmentStatus.ACTIVE);
            attachment.setDateTimeWritten(new Date(System.currentTimeMillis() - (id.equals("OLD") ? 86400000L : 0)));
            attachment.setContentEntryId(new ContentEntryKey("C1"));
            attachment.setData("scan");
            attachments.save(attachment);
            TransactionAttachment link = new TransactionAttachment();
            link.setApplicationId("POS");
            link.setTransactionId("T1");
            link.setDocumentAttachmentId(id);
            links.save(link);
        }
        assertEquals(2, links.listAll("POS", "T1").size());

        // The cut-off one hour ago lies between the two dates, so purge removes only OLD and
        // returns 1.
        assertEquals(1, attachments.purge(new Date(System.currentTimeMillis() - 3600000L)));
        assertFalse(attachments.checkExists(new DocumentAttachmentKey("OLD")));
        // Purging OLD also removed its transaction attachment, leaving only NEW's link.
        List<IKeyedListElement> remaining = links.listAll("POS", "T1");
        assertEquals(1, remaining.size());
        assertEquals("NEW", ((ITransactionAttachmentKey) remaining.get(0).getKey()).getDocumentAttachmentId());
        // The shared content entry C1 is made INACTIVE by the purge even though NEW still refers
        // to it.
        assertEquals(ContentEntryStatus.INACTIVE, entries.load(new ContentEntryKey("C1"), LockType.READ_LOCK).getStatus());
        // NEW's data, saved as the string "scan", loads back as bytes holding the same text.
        assertEquals("scan", new String((byte[]) attachments.load(new DocumentAttachmentKey("NEW"), LockType.READ_LOCK).getData()));
    }
}
