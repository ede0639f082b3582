package com.lorvemex.mfc.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.mfc.transaction.TransactionAttachment;
import com.lorvemex.test.ScriptTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A6: document attachments of a transaction saved and listed back through the script runner.
 */
class AttachmentActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "DocumentAttachments", "TransactionAttachments" };
    }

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
        String transaction = "{\"type\": \"lorvemex.coreUI.ApplicationId\", \"data\": \"POS\"}, "
                             + "{\"type\": \"lorvemex.coreUI.TransactionId\", \"data\": \"T1\"}";
        String printed = run("[{\"action\": \"com.lorvemex.mfc.attachment.actions.SaveDocumentAttachmentListAction\", \"data\": ["
            + transaction + ", {\"type\": \"lorvemex.core.DocumentAttachmentList\", \"data\": [" + attachment("A1", "ACTIVE")
            + ", " + attachment("A2", "INACTIVE") + "]}]},"
            + " {\"action\": \"com.lorvemex.mfc.attachment.actions.GetDocumentAttachmentListAction\", \"data\": []}]");
        assertTrue(printed.contains("SaveDocumentAttachmentListAction: Success"), printed);
        List<?> listed = (List<?>) data("lorvemex.core.DocumentAttachmentList");
        assertEquals(1, listed.size());
        assertEquals("A1.pdf", ((IDocumentAttachment) listed.get(0)).getFileName());

        run("[{\"action\": \"com.lorvemex.mfc.attachment.actions.GetDocumentAttachmentListAction\", \"data\": ["
            + "{\"type\": \"lorvemex.core.IncludeInactiveItems\", \"data\": true}]}]");
        assertEquals(2, ((List<?>) data("lorvemex.core.DocumentAttachmentList")).size());
    }
}
