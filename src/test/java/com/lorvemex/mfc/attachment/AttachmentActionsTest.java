/*
 * Exercises the attachment actions end to end through the script runner that ScriptTest supplies.
 * Each test builds a JSON script of actions with their typed data items, runs it with run, checks
 * the printed line for the action's Success status, and reads the values the actions left behind
 * with data. The first test saves two attachments of one transaction and lists them with and
 * without inactive items. The second uploads a file from a temporary folder into a temporary
 * repository folder and follows it to its content entry. Every server is touched with listAll
 * before a script runs, so its table exists before the action's transaction uses it.
 */
package com.lorvemex.mfc.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.mfc.contentEntry.ContentEntry;
import com.lorvemex.mfc.contentEntry.IContentEntry;
import com.lorvemex.mfc.transaction.TransactionAttachment;
import com.lorvemex.test.ScriptTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * A6: document attachments of a transaction uploaded, saved and listed back through the script runner.
 */
class AttachmentActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        // The three tables cover every entity the actions below save: document attachments, their
        // links to transactions, and the content entries of uploaded files.
        return new String[] { "DocumentAttachments", "TransactionAttachments", "ContentEntries" };
    }

    /**
     * Builds one attachment as XML wrapped in double quotes, so it sits in the script as a JSON
     * string value. The id also makes the file name: attachment("A1", "ACTIVE") gives
     * documentAttachmentId A1, fileName A1.pdf and status ACTIVE.
     */
    private static String attachment(String id, String status)
    {
        return "\"<retail:documentAttachment xmlns:retail='http://www.lorvemex.com/retail'><documentAttachmentId>" + id
               + "</documentAttachmentId><fileName>" + id + ".pdf</fileName><status>" + status
               + "</status></retail:documentAttachment>\"";
    }

    @Test
    void attachmentsOfATransactionAreSavedAndListedByStatus() throws Exception
    {
        // The tables are made before the actions' transactions use them, as at deployment
        EntityServerProxy.getServer(DocumentAttachment.ENTITY_QNAME).listAll(null);
        EntityServerProxy.getServer(TransactionAttachment.ENTITY_QNAME).listAll(null);
        // Application POS and transaction T1 identify the transaction; they are given only to the
        // save action, yet the get action after it, given no data, still lists T1's attachments,
        // so data set earlier in a script stays available to later actions.
        String transaction = "{\"type\": \"lorvemex.coreUI.ApplicationId\", \"data\": \"POS\"}, "
                             + "{\"type\": \"lorvemex.coreUI.TransactionId\", \"data\": \"T1\"}";
        // One script runs two actions in order: the save action stores A1 as ACTIVE and A2 as
        // INACTIVE, then the get action lists them.
        String printed = run("[{\"action\": \"com.lorvemex.mfc.attachment.actions.SaveDocumentAttachmentListAction\", \"data\": ["
            + transaction + ", {\"type\": \"lorvemex.core.DocumentAttachmentList\", \"data\": [" + attachment("A1", "ACTIVE")
            + ", " + attachment("A2", "INACTIVE") + "]}]},"
            + " {\"action\": \"com.lorvemex.mfc.attachment.actions.GetDocumentAttachmentListAction\", \"data\": []}]");
        assertTrue(printed.contains("SaveDocumentAttachmentListAction: Success"), printed);
        // By default only active attachments are listed, so of A1 and A2 just A1 comes back.
        List<?> listed = (List<?>) data("lorvemex.core.DocumentAttachmentList");
        assertEquals(1, listed.size());
        assertEquals("A1.pdf", ((IDocumentAttachment) listed.get(0)).getFileName());

        // Setting IncludeInactiveItems to true also lists the inactive A2, giving two items; this
        // run names no transaction either, and still finds T1's attachments.
        run("[{\"action\": \"com.lorvemex.mfc.attachment.actions.GetDocumentAttachmentListAction\", \"data\": ["
            + "{\"type\": \"lorvemex.core.IncludeInactiveItems\", \"data\": true}]}]");
        assertEquals(2, ((List<?>) data("lorvemex.core.DocumentAttachmentList")).size());
    }

    @Test
    void anUploadedFileIsStoredInTheRepositoryAndAttachedToItsTransaction() throws Exception
    {
        // All three servers are touched before the upload script so their tables exist before its
        // transaction.
        for (QName entity : new QName[] { DocumentAttachment.ENTITY_QNAME, TransactionAttachment.ENTITY_QNAME,
                                          ContentEntry.ENTITY_QNAME })
        {
            EntityServerProxy.getServer(entity).listAll(null);
        }
        // FileRepository.Folder points the repository at a fresh temporary folder, so the stored
        // file can be read back from it below.
        Path repository = Files.createTempDirectory("repository");
        PropertyRegistry.getCoreConfigs().setProperty("FileRepository.Folder", repository.toString());
        // The source is receipt.txt holding "paid" in its own temporary folder; the script passes
        // that folder and the file name as separate items.
        Path upload = Files.writeString(Files.createTempDirectory("upload").resolve("receipt.txt"), "paid");
        // The upload action gets the source folder and file name, the transaction POS/T9 and the
        // repository path attachments; the get action after it lists that transaction's
        // attachments.
        String printed = run("[{\"action\": \"com.lorvemex.mfc.attachment.actions.UploadDocumentAttachmentAction\", \"data\": ["
            + "{\"type\": \"lorvemex.commonUI.DirectoryPath\", \"data\": \"" + upload.getParent() + "\"},"
            + " {\"type\": \"lorvemex.commonUI.FileName\", \"data\": \"receipt.txt\"},"
            + " {\"type\": \"lorvemex.coreUI.ApplicationId\", \"data\": \"POS\"}, {\"type\": \"lorvemex.coreUI.TransactionId\", \"data\": \"T9\"},"
            + " {\"type\": \"lorvemex.fileRepository.Path\", \"data\": \"attachments\"}]},"
            + " {\"action\": \"com.lorvemex.mfc.attachment.actions.GetDocumentAttachmentListAction\", \"data\": []}]");
        assertTrue(printed.contains("UploadDocumentAttachmentAction: Success"), printed);
        IDocumentAttachment attachment = (IDocumentAttachment) data("lorvemex.core.DocumentAttachment");
        assertEquals(DocumentAttachmentType.FILE, attachment.getContentType());
        // the file is stored under a new name in the default repository, and the content entry names it there
        String id = attachment.getDocumentAttachmentId();
        // The URL joins the folder default, the repository path, the application and transaction
        // ids joined by a hyphen, and the new attachment id with the source's .txt extension, for
        // example default/attachments/POS-T9/<id>.txt.
        assertEquals("default/attachments/POS-T9/" + id + ".txt", attachment.getUrl());
        // The URL resolves against the repository folder to the copied file, which holds the
        // uploaded text "paid".
        assertEquals("paid", Files.readString(repository.resolve(attachment.getUrl())));
        assertEquals("repo://" + attachment.getUrl(), ((IContentEntry) EntityServerProxy.getServer(ContentEntry.ENTITY_QNAME)
            .load(attachment.getContentEntryId(), LockType.READ_LOCK)).getUrl());
        // The list from the same script holds the newly uploaded attachment first.
        List<?> listed = (List<?>) data("lorvemex.core.DocumentAttachmentList");
        assertEquals(id, ((IDocumentAttachment) listed.get(0)).getDocumentAttachmentId());
    }
}
