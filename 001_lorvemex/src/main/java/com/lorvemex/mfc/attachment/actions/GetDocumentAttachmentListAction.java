/*
 * Builds the list of document attachments to show for one transaction and publishes it in the
 * output data under DOCUMENT_ATTACHMENT_LIST_DATA. If the input carries an
 * ITransactionWithAttachments object with a non-empty attachment list, that in-memory list is
 * filtered and the database is not touched. Otherwise, when an application id or a transaction id
 * is given, the link rows for that pair are listed and each linked attachment is loaded with a
 * read lock inside one database transaction. Both paths keep an attachment when its status is
 * ACTIVE, or INACTIVE while the include-inactive flag is set. With neither source, an empty list
 * is published with the success outcome.
 */
package com.lorvemex.mfc.attachment.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.DBServerFactory;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.attachment.DocumentAttachment;
import com.lorvemex.mfc.attachment.DocumentAttachmentKey;
import com.lorvemex.mfc.attachment.DocumentAttachmentStatus;
import com.lorvemex.mfc.attachment.IDocumentAttachment;
import com.lorvemex.mfc.attachment.IDocumentAttachmentKey;
import com.lorvemex.mfc.attachment.IDocumentAttachmentServer;
import com.lorvemex.mfc.attachment.ITransactionWithAttachments;
import com.lorvemex.mfc.transaction.ITransactionAttachmentKey;
import com.lorvemex.mfc.transaction.ITransactionAttachmentServer;
import com.lorvemex.mfc.transaction.TransactionAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves a list of document attachments for a transaction.
 *
 */
@Inputs({ @Input(name = "lorvemex.coreUI.ApplicationId", type = String.class),                      
          @Input(name = "lorvemex.coreUI.TransactionId", type = String.class),
          @Input(name = GetDocumentAttachmentListAction.INCLUDE_INACTIVE_ITEMS_DATA_NAME, type = Boolean.class),
          @Input(name = ITransactionWithAttachments.DATA_NAME, type = Object.class) })
@Outputs( { @Output(name = GetDocumentAttachmentListAction.DOCUMENT_ATTACHMENT_LIST_DATA_NAME, type = List.class)})
@Outcomes({ "Success", "Fail" })
public class GetDocumentAttachmentListAction implements IUIAction
{
    
    private static final long serialVersionUID = 1L;
    
    private static Logger logger = Logger.getLogger(GetDocumentAttachmentListAction.class.getName());

    // Key under which the result list is published; SaveDocumentAttachmentListAction reads its
    // input list under the same name.
    public static final String DOCUMENT_ATTACHMENT_LIST_DATA_NAME = "lorvemex.core.DocumentAttachmentList"; //$NON-NLS-1$

    @SuppressWarnings("rawtypes")
    public static final IApplicationProcessDataType DOCUMENT_ATTACHMENT_LIST_DATA = new ApplicationProcessDataType(
            DOCUMENT_ATTACHMENT_LIST_DATA_NAME, List.class.getName());
    
    // Optional input flag; when it is missing, execute treats it as false and returns only active
    // attachments.
    public static final String INCLUDE_INACTIVE_ITEMS_DATA_NAME = "lorvemex.core.IncludeInactiveItems"; //$NON-NLS-1$

    public static final IApplicationProcessDataType INCLUDE_INACTIVE_ITEMS_DATA = new ApplicationProcessDataType(
        INCLUDE_INACTIVE_ITEMS_DATA_NAME, Boolean.class.getName());
    
    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws
        ApplicationProcessException, UIProcessException
    {
        // Declared outside the try so the finally block can reach them; newSession records whether
        // this action opened the session, and only such a session is closed.
        IDataAccessSession session = null;
        IDataAccessTransaction transaction = null;
        boolean newSession = false;
        // Set only after the whole loop completes, so any exception leaves it false and the
        // finally block rolls back instead of committing.
        boolean success = false;

        // Created up front so every success path publishes a list, never null, even when nothing
        // matched.
        List<IDocumentAttachment> documentAttachmentList = new ArrayList<IDocumentAttachment>();
        
        String applicationId = (String)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.APPLICATION_ID_DATA);
        String transactionId = (String)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.TRANSACTION_ID_DATA);
        // The false passed here is the fallback for a missing flag.
        boolean includeInactiveItems = (Boolean)UIActionFunctions.getOptionalDataItem(inputData, 
            INCLUDE_INACTIVE_ITEMS_DATA, false);
        // Fetched by the plain DATA_NAME string and kept as Object; an object that does not
        // implement ITransactionWithAttachments fails the instanceof test below and falls through
        // to the database path.
        Object transactionWithAttachments = UIActionFunctions.getOptionalDataItem(inputData,
            ITransactionWithAttachments.DATA_NAME);
        
        logger.log(300, "Loading document attachments for app id " + applicationId + ", trans id " + transactionId);
        
        // The in-memory path needs a non-null, non-empty list; an empty list on the transaction
        // object falls through to the database lookup, so attachments already stored still appear.
        if (transactionWithAttachments instanceof ITransactionWithAttachments
            && ((ITransactionWithAttachments)transactionWithAttachments).getDocumentAttachments() != null
            && !((ITransactionWithAttachments)transactionWithAttachments).getDocumentAttachments().isEmpty())
        {
            logger.log(300, "Processing " + ((ITransactionWithAttachments)transactionWithAttachments)
                .getDocumentAttachments().size() + " attachments from the transaction.");
            for (IDocumentAttachment attachment:((ITransactionWithAttachments)transactionWithAttachments)
                .getDocumentAttachments())
            {
                // Status filter: with includeInactiveItems false an ACTIVE attachment is kept and
                // an INACTIVE one dropped; with true both are kept; any other status is always
                // dropped. Calling equals on the constant means a null status is dropped rather
                // than throwing.
                if(DocumentAttachmentStatus.ACTIVE.equals(attachment.getStatus()) ||
                    (includeInactiveItems && DocumentAttachmentStatus.INACTIVE.equals(attachment.getStatus())))
                {
                    documentAttachmentList.add(attachment);
                }
               
           }
        }
        else {
            // The database lookup needs at least one of the two ids; if both are empty or null, no
            // query runs and the empty list is returned with success.
            if (StringUtils.notEmpty(applicationId) || StringUtils.notEmpty(transactionId)) 
            {
            
                try
                {
                    // Both servers are resolved before any session is opened; an unknown name
                    // raises UnknownServerException, which ends the action with the fail outcome.
                    ITransactionAttachmentServer transactionAttachmentServer =
                        (ITransactionAttachmentServer)DBServerFactory.getInstance().getServerByName(
                            TransactionAttachment.ENTITY_QNAME);
                    IDocumentAttachmentServer documentAttachmentServer =
                        (IDocumentAttachmentServer)DBServerFactory.getInstance().getServerByName(DocumentAttachment.ENTITY_QNAME);
                    
                    // Reuses a session already open on the context so these reads join the
                    // caller's session; only a session opened here is closed in the finally block.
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
                    
                    // One attachment load per link row listed for the application and transaction
                    // pair; the row's key supplies the document attachment id used to build the
                    // key of the full attachment record.
                    for (IKeyedListElement listElement:(List<IKeyedListElement>)transactionAttachmentServer
                        .listAll(applicationId, transactionId))
                    {
                        ITransactionAttachmentKey taKey = (ITransactionAttachmentKey)listElement.getKey();
                        logger.log(300, "Loaded document attachment key ID " + taKey.getDocumentAttachmentId());
                        IDocumentAttachmentKey daEntityKey = new DocumentAttachmentKey(taKey.getDocumentAttachmentId());
                        IDocumentAttachment daEntity = documentAttachmentServer.load(daEntityKey, LockType.READ_LOCK);
                        logger.log(300, "Loaded document attachment ID " + daEntity.getDocumentAttachmentId() + " with URL " +
                            daEntity.getUrl());
                        
                        // Same status rule as the in-memory path; change both together so the two
                        // sources filter alike.
                        if(DocumentAttachmentStatus.ACTIVE.equals(daEntity.getStatus()) ||
                            (includeInactiveItems && DocumentAttachmentStatus.INACTIVE.equals(daEntity.getStatus())))
                        {
                            documentAttachmentList.add(daEntity);
                        }                    
                    }
                    success = true;
                }
                catch (UnknownServerException e)
                {
                    logger.log(1000, "Exception while retrieving document attachment list", e);
                    // The return still runs the finally block, which rolls back and closes any
                    // session opened here; no output data is set on failure. Exceptions of other
                    // types are not caught, but the finally block still rolls back before they
                    // propagate.
                    return CoreUIOutcomes.FAIL_OUTCOME;
                }
                catch (DatabaseException e)
                {
                    logger.log(1000, "Database exception while retrieving document attachment list", e);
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
            }
        }
        // Reached by the in-memory path, the database path and the no-input case alike.
        outputData.setData(DOCUMENT_ATTACHMENT_LIST_DATA, documentAttachmentList);
        logger.log(300, "Returning " + documentAttachmentList.size() + " attachments");
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
