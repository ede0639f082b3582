/*
 * Lists document attachments and purges old active ones. listAll passes a fixed method name and
 * three columns to the inherited list call. purge lists ACTIVE attachments filtered by purgeDate
 * on DateTimeWritten and resolves the content entry and transaction attachment servers through
 * EntityServerProxy. For each match it then loads the record, marks its content entry INACTIVE if
 * one is referenced, deletes the transaction attachments that refer to it, and finally deletes the
 * attachment. It returns how many records were listed.
 */
package com.lorvemex.mfc.attachment;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.EndDateTimeValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.mfc.contentEntry.ContentEntry;
import com.lorvemex.mfc.contentEntry.ContentEntryStatus;
import com.lorvemex.mfc.contentEntry.IContentEntryServer;
import com.lorvemex.mfc.transaction.ITransactionAttachmentServer;
import com.lorvemex.mfc.transaction.TransactionAttachment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

public class DocumentAttachmentDBServer extends
        BaseDBServer<IDocumentAttachmentKey, IDocumentAttachment> implements
        IDocumentAttachmentServer
{
    private static final Logger logger = Logger.getLogger(DocumentAttachmentDBServer.class);

    /**
     * Passed as the method name to the inherited list call made by listAll.
     */
    public static final String LIST_ALL_METHOD = "listAll";

    /*
     * (non-Javadoc)
     * @see com.lorvemex.core.servers.BaseDBServer#getServerQName()
     */
    @Override
    public QName getServerQName() throws DatabaseException
    {
        return DocumentAttachment.ENTITY_QNAME;
    }

    /**
     * The columns returned for each listed element; purge uses only each element's key and reloads
     * the full record.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList(
            "documentAttachmentId",
            "dateTimeWritten",
            "status");

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria)
            throws DatabaseException
    {
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }

    public int purge(Date purgeDate) throws DatabaseException
    {

        try
        {
            IListCriteria listCriteria = new ListCriteria();
            // Both filters go into the same criteria, so each listed record is checked against the
            // date and the status.
            listCriteria.getFilters().add(
                    new EndDateTimeValueFilter("DateTimeWritten", purgeDate));
            // Status is compared as the enum's name text, "ACTIVE", so INACTIVE attachments are
            // never purged.
            listCriteria.getFilters().add(
                    new TextValueFilter("Status",
                            DocumentAttachmentStatus.ACTIVE.toString()));

            /* Build the list of active document attachments to be deleted */
            List<IKeyedListElement> purgeList = listAll(listCriteria);

            // Both servers are resolved once, after the list is built but before any deletion. If
            // either cannot be resolved, the UnknownServerException is caught below and nothing is
            // deleted.
            IContentEntryServer contentEntryServer = (IContentEntryServer) EntityServerProxy.getServer(ContentEntry.ENTITY_QNAME);
            ITransactionAttachmentServer transactionAttachmentServer = (ITransactionAttachmentServer) EntityServerProxy.getServer(TransactionAttachment.ENTITY_QNAME);

            /* Process each record found and delete / disassociate from content entry */
            IDocumentAttachment documentAttachment = null;
            for (IKeyedListElement entry : purgeList)
            {
                IDocumentAttachmentKey key = (IDocumentAttachmentKey) entry.getKey();
                // Loaded under READ_LOCK so its content entry key and id can be read before the
                // related records are deleted.
                documentAttachment = (DocumentAttachment)load(key, LockType.READ_LOCK);
                
                try
                {
                    // Only attachments that reference a content entry touch the content entry
                    // server. If that entry does not exist, the failure is logged at level 800 and
                    // the purge carries on with this attachment.
                    if(documentAttachment.getContentEntryId() != null)
                    {
                        contentEntryServer.setStatus(documentAttachment.getContentEntryId(), ContentEntryStatus.INACTIVE);
                    }
                    
                }
                catch (NoSuchRecordException ex)
                {
                    /* Referenced content entry does not exist in the database */
                    logger.log(
                            800,
                            "Content entry ID = "
                                    + documentAttachment.getContentEntryId()
                                    + " cannot be found in the database and failed to update the status to INACTIVE");
                }

                /* Delete the transaction attachments referring to it, then the document attachment */
                IListCriteria listCriteriaTransactionAttachment = new ListCriteria();
                // Filtering on this attachment's id selects every transaction attachment that
                // refers to it.
                listCriteriaTransactionAttachment
                        .getFilters()
                        .add(
                                new TextValueFilter(
                                        "DocumentAttachmentId",
                                        documentAttachment
                                                .getDocumentAttachmentId()));
                // Referencing transaction attachments are removed before the attachment itself, so
                // none are left pointing at a deleted record.
                transactionAttachmentServer.delete(listCriteriaTransactionAttachment);
                // Calls the base delete directly with the listed key.
                super.delete(key);
            }

            // The count is the number of records listed, not a confirmed number of deletions. For
            // example, three matches return 3. A DatabaseException thrown partway through
            // propagates instead of returning a count.
            return purgeList.size();
        }
        catch (UnknownServerException e)
        {
            // Logged at level 1000, then rethrown as a DatabaseException that keeps the error
            // code, message and cause.
            logger.log(1000,
                    "Failed to resolve server using the EntityServerProxy.", e);
            throw new DatabaseException(e.getErrorCode(), e.getMessage(), e);
        }
    }
}
