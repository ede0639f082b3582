/*
 * Stores the document attachments of one transaction, inserting each attachment that is not yet
 * stored together with a TransactionAttachment row linking it to the given application id and
 * transaction id. The list comes from the DOCUMENT_ATTACHMENT_LIST_DATA input produced by
 * GetDocumentAttachmentListAction or, when that is missing or empty, from an
 * ITransactionWithAttachments object. All inserts run in one database transaction, committed only
 * after every attachment is handled and rolled back otherwise. Attachments that already exist are
 * skipped, never updated, so the same list can be saved again without duplicates.
 */
package com.lorvemex.mfc.attachment.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.factories.DBServerFactory;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.attachment.DocumentAttachment;
import com.lorvemex.mfc.attachment.IDocumentAttachment;
import com.lorvemex.mfc.attachment.IDocumentAttachmentServer;
import com.lorvemex.mfc.attachment.ITransactionWithAttachments;
import com.lorvemex.mfc.transaction.ITransactionAttachment;
import com.lorvemex.mfc.transaction.ITransactionAttachmentServer;
import com.lorvemex.mfc.transaction.TransactionAttachment;

import java.util.List;

/**
 * Saves a list of document attachments for a transaction.
 *
 */
@Inputs( {
        // Both ids are required here, unlike in the list action, because they are written into
        // every new link row.
        @Input(name = "lorvemex.coreUI.ApplicationId", type = String.class, required = true),
        @Input(name = "lorvemex.coreUI.TransactionId", type = String.class, required = true),
        @Input(name = GetDocumentAttachmentListAction.DOCUMENT_ATTACHMENT_LIST_DATA_NAME, type = List.class), 
        @Input(name = ITransactionWithAttachments.DATA_NAME, type = Object.class)})
@Outputs( {})
@Outcomes( { "Success", "Fail" })
public class SaveDocumentAttachmentListAction implements IUIAction
{

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(SaveDocumentAttachmentListAction.class.getName());

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
            throws ApplicationProcessException, UIProcessException
    {
        // Same session pattern as the list action: newSession marks a session opened here so only
        // that one is closed, and success chooses commit over rollback.
        IDataAccessSession session = null;
        IDataAccessTransaction transaction = null;
        boolean newSession = false;
        boolean success = false;

        String applicationId = (String) UIActionFunctions.getRequiredDataItem(inputData,
            CoreUIDataTypes.APPLICATION_ID_DATA);
        String transactionId = (String) UIActionFunctions.getRequiredDataItem(inputData,
            CoreUIDataTypes.TRANSACTION_ID_DATA);
        List<IDocumentAttachment> documentAttachmentList = (List<IDocumentAttachment>) UIActionFunctions.
            getOptionalDataItem(inputData, GetDocumentAttachmentListAction.DOCUMENT_ATTACHMENT_LIST_DATA);
        Object transactionWithAttachments = UIActionFunctions.getOptionalDataItem(inputData,
            ITransactionWithAttachments.DATA_NAME);

        logger.log(300, "Saving document attachments for app id " + applicationId + ", trans id " + transactionId);
        
        // The transaction object is used only as a fallback; a non-empty explicit list always wins
        // and the object is then ignored.
        if ((null == documentAttachmentList 
            || documentAttachmentList.isEmpty()) 
            && null != transactionWithAttachments
            && transactionWithAttachments instanceof ITransactionWithAttachments)
        {
            documentAttachmentList =
                ((ITransactionWithAttachments) transactionWithAttachments).getDocumentAttachments();
        }

        // The fallback list may itself be null or empty; then no server or session is touched and
        // the action still succeeds.
        if (null != documentAttachmentList && !documentAttachmentList.isEmpty())
        {
            try
            {
                ITransactionAttachmentServer transactionAttachmentServer = (ITransactionAttachmentServer) DBServerFactory
                        .getInstance().getServerByName(TransactionAttachment.ENTITY_QNAME);
                IDocumentAttachmentServer documentAttachmentServer = (IDocumentAttachmentServer) DBServerFactory
                        .getInstance().getServerByName(DocumentAttachment.ENTITY_QNAME);

                if (DataAccessContext.isSessionOpen())
                {
                    session = DataAccessContext.getCurrentSession();
                }
                else
                {
                    session = DataAccessContext.openSession();
                    newSession = true;
                }

                transaction = session.beginTransaction();

                for (IDocumentAttachment documentAttachment : documentAttachmentList)
                {
                    // The existence check uses the attachment's own key, so the decision to insert
                    // is made per attachment.
                    boolean exists = documentAttachmentServer.checkExists(documentAttachment.getKey());

                    if (!exists)
                    {
                        logger.log(300, "Entry for document attachment " + documentAttachment.getDocumentAttachmentId()
                                + " does not exist, adding");
                        // A link row is built only alongside a new attachment; an attachment that
                        // already exists gets no new link to this transaction here.
                        ITransactionAttachment transactionAttachment = new TransactionAttachment();
                        transactionAttachment.setApplicationId(applicationId);
                        transactionAttachment.setTransactionId(transactionId);
                        transactionAttachment.setDocumentAttachmentId(documentAttachment.getDocumentAttachmentId());

                        // The attachment is inserted before its link row; both share the one
                        // transaction, so a failure on either rolls back every insert made in this
                        // call.
                        documentAttachmentServer.insert(documentAttachment);
                        transactionAttachmentServer.insert(transactionAttachment);
                    }
                    else
                    {
                        logger.log(300, "Entry for document attachment " + documentAttachment.getDocumentAttachmentId()
                                + " already exists, not writing");
                    }
                }
                // Reached only after every attachment in the list has been checked and, where
                // needed, inserted.
                success = true;
            }
            catch (UnknownServerException e)
            {
                logger.log(1000, "Exception while saving document attachment list", e);
                // Returning from the catch still runs the finally block, so nothing from this call
                // is committed when the action fails.
                return CoreUIOutcomes.FAIL_OUTCOME;
            }
            catch (DatabaseException e)
            {
                logger.log(1000, "Database exception while saving document attachment list", e);
                return CoreUIOutcomes.FAIL_OUTCOME;
            }
            finally
            {
                if (success)
                {
                    DatabaseUtils.safeCommit(transaction);
                }
                else
                {
                    DatabaseUtils.safeRollback(transaction);
                }

                if (newSession)
                {
                    DatabaseUtils.safeClose(session);
                }
            }
            // Counts the whole list, including attachments skipped because they already existed.
            logger.log(300, "Saved " + documentAttachmentList.size() + " attachments");
        }
        else
        {
            logger.log(300, "No attachments to save");
        }
        // Success is returned both after saving and when there was nothing to save.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

}
