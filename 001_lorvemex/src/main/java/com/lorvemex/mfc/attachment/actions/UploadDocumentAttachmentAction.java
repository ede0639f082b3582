/*
 * Records an uploaded local file as a document attachment of an application transaction, either by
 * keeping its bytes in the attachment row or by first copying it to a file repository. execute
 * reads the process inputs, checks the file exists and fills in either the byte content or the
 * repository URL. It then inserts a content entry, a document attachment and a
 * transaction-attachment link in one database transaction. That transaction runs on the caller's
 * open session if there is one, otherwise on a session opened and closed here. uploadFile picks
 * the repository handler and stores the file, and getDocumentAttachmentType marks images apart
 * from other files.
 */
package com.lorvemex.mfc.attachment.actions;

import com.lorvemex.commonUI.CommonUIDataTypes;
import com.lorvemex.commonUI.file.repository.FileRepositoryDataTypes;
import com.lorvemex.commonUI.file.repository.FileRepositoryHandlerFactory;
import com.lorvemex.commonUI.file.repository.IFileRepositoryHandler;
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
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.DBServerFactory;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.image.ImageHelper;
import com.lorvemex.core.processConnections.IEndpointReference;
import com.lorvemex.core.utilities.FileUtils;
import com.lorvemex.core.utilities.Logger;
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
import com.lorvemex.mfc.attachment.DocumentAttachmentLocation;
import com.lorvemex.mfc.attachment.DocumentAttachmentStatus;
import com.lorvemex.mfc.attachment.DocumentAttachmentType;
import com.lorvemex.mfc.attachment.IDocumentAttachment;
import com.lorvemex.mfc.attachment.IDocumentAttachmentServer;
import com.lorvemex.mfc.attachment.ITransactionWithAttachments;
import com.lorvemex.mfc.contentEntry.ContentEntry;
import com.lorvemex.mfc.contentEntry.ContentEntryStatus;
import com.lorvemex.mfc.contentEntry.IContentEntry;
import com.lorvemex.mfc.contentEntry.IContentEntryKey;
import com.lorvemex.mfc.contentEntry.IContentEntryServer;
import com.lorvemex.mfc.transaction.ITransactionAttachment;
import com.lorvemex.mfc.transaction.ITransactionAttachmentServer;
import com.lorvemex.mfc.transaction.TransactionAttachment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * Declares the process inputs; only the application id, transaction id and repository path are
 * marked required, though execute also fetches the file name as a required item.
 */
@Inputs({
    @Input(name = "lorvemex.commonUI.DirectoryPath", type = String.class),
    @Input(name = "lorvemex.commonUI.FileName", type = String.class),
    @Input(name = "lorvemex.coreUI.ApplicationId", type = String.class, required = true),
    @Input(name = "lorvemex.coreUI.TransactionId", type = String.class, required = true),
    @Input(name = "lorvemex.fileRepository.Path", type = String.class, required = true),
    @Input(name = "lorvemex.fileRepository.RepositoryName", type = String.class),
    @Input(name = UploadDocumentAttachmentAction.FILE_REFERENCE_DATA_NAME, type = String.class),
    @Input(name = UploadDocumentAttachmentAction.SAVE_FILE_DATA_IN_DOCUMENT_ATTACHMENT_DATA_NAME, type = Boolean.class), 
    @Input(name = UploadDocumentAttachmentAction.USE_GUID_REMOTE_FILE_NAME_DATA_NAME, type = Boolean.class), 
    @Input(name = UploadDocumentAttachmentAction.TRANSACTION_WITH_ATTACHMENTS_DATA_NAME, type = ITransactionWithAttachments.class),
    @Input(name = "lorvemex.coreUI.EndpointReference", type = IEndpointReference.class),
    @Input(name = UploadDocumentAttachmentAction.DOCUMENT_ATTACHMENT_LOCATION_DATA_NAME, type = String.class) })

@Outputs({
    // These output names are the same literal keys that execute puts into outputData on success.
    @Output(name = "lorvemex.core.DocumentAttachment", type = IDocumentAttachment.class),
    @Output(name = "lorvemex.core.TransactionAttachment", type = ITransactionAttachment.class) })

@Outcomes({
    "Success",
    "Fail" })

public class UploadDocumentAttachmentAction implements IUIAction {
	
	private static final long serialVersionUID = 1L;
	// One logger is shared by all instances of the action.
	private static Logger logger = Logger.getLogger(UploadDocumentAttachmentAction.class.getName());
	
	// Each NAME constant pairs with a data type carrying that name and the Java class name, which
	// UIActionFunctions uses to look the value up in the input data; the file reference is copied
	// as-is onto the attachment.
	public static final String FILE_REFERENCE_DATA_NAME = "lorvemex.commonUI.FileReference";
	public static final IApplicationProcessDataType FILE_REFERENCE_DATA = new ApplicationProcessDataType(
			FILE_REFERENCE_DATA_NAME, String.class.getName());

	// When the value under this name is true, the file bytes go into the attachment row and no
	// repository upload happens.
	public static final String SAVE_FILE_DATA_IN_DOCUMENT_ATTACHMENT_DATA_NAME = "lorvemex.commonUI.SaveFileDataInTransaction";
	public static final IApplicationProcessDataType SAVE_FILE_DATA_IN_DOCUMENT_ATTACHMENT_DATA = new ApplicationProcessDataType(
			SAVE_FILE_DATA_IN_DOCUMENT_ATTACHMENT_DATA_NAME, Boolean.class.getName());

	public static final String TRANSACTION_WITH_ATTACHMENTS_DATA_NAME = "lorvemex.commonUI.TransactionWithAttachments";
	public static final IApplicationProcessDataType TRANSACTION_WITH_ATTACHMENTS_DATA = new ApplicationProcessDataType(
			TRANSACTION_WITH_ATTACHMENTS_DATA_NAME, ITransactionWithAttachments.class.getName());

	// Defaults to true in execute, which replaces the remote file name with the generated UUID
	// while keeping the extension.
	public static final String USE_GUID_REMOTE_FILE_NAME_DATA_NAME = "lorvemex.commonUI.UseGuidRemoteFileName";
	public static final IApplicationProcessDataType USE_GUID_REMOTE_FILE_NAME_DATA = new ApplicationProcessDataType(
			USE_GUID_REMOTE_FILE_NAME_DATA_NAME, Boolean.class.getName());
	
	// Only a value equal to DocumentAttachmentLocation.REMOTE's string form selects REMOTE; any
	// other string, including the LOCAL default, gives LOCAL.
	public static final String DOCUMENT_ATTACHMENT_LOCATION_DATA_NAME = "lorvemex.commonUI.DocumentAttachmentLocation";
	public static final IApplicationProcessDataType DOCUMENT_ATTACHMENT_LOCATION_DATA = new ApplicationProcessDataType(
			DOCUMENT_ATTACHMENT_LOCATION_DATA_NAME, String.class.getName());
	
	// Fixed forward slash because it joins segments of a repository path, not a local file system
	// path.
	private static final String PATH_SEPARATOR = "/";
	// Prefixed only onto the content entry URL; the document attachment keeps the bare repository
	// URL.
	private static final String REPO_PROTOCOL_PREFIX = "repo://";

    @Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws UIProcessException, ApplicationProcessException {

		// Declared outside the try so the finally block can commit or roll back and close only
		// what this call opened.
		IDataAccessSession session = null;
		IDataAccessTransaction transaction = null;
		boolean newSession = false;
		boolean success = false;

		// Get uploaded file data.
		String dir = (String)UIActionFunctions.getOptionalDataItem(inputData, CommonUIDataTypes.DIRECTORY_PATH_DATA);
		String filename = (String)UIActionFunctions.getRequiredDataItem(inputData, CommonUIDataTypes.FILE_NAME_DATA);

		// Get application id.
		String applicationId = (String)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.APPLICATION_ID_DATA);

		// Get transaction id.
		String transactionId = (String)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.TRANSACTION_ID_DATA);
		
		// Get path.
		String fileRepositoryPath = (String)UIActionFunctions.getRequiredDataItem(inputData, FileRepositoryDataTypes.FILE_REPOSITORY_PATH_DATA);
		
		// Get repository name.
		String repositoryName = (String)UIActionFunctions.getOptionalDataItem(inputData, FileRepositoryDataTypes.FILE_REPOSITORY_NAME_DATA);

		// Get optional file reference.
		String fileReference = (String)UIActionFunctions.getOptionalDataItem(inputData, FILE_REFERENCE_DATA);
		
	    // The optional values are cast to Boolean and unboxed, falling back to false for inline
	    // storage and true for UUID naming.
	    boolean saveDataInTransaction = (Boolean)UIActionFunctions.getOptionalDataItem(inputData, SAVE_FILE_DATA_IN_DOCUMENT_ATTACHMENT_DATA, false);
	    boolean useGuidRemoteFileName = (Boolean)UIActionFunctions.getOptionalDataItem(inputData, USE_GUID_REMOTE_FILE_NAME_DATA, true);
		
		// Get optional transaction to add attachment to. 
		ITransactionWithAttachments transactionWithAttachments = (ITransactionWithAttachments)UIActionFunctions.getOptionalDataItem(inputData, TRANSACTION_WITH_ATTACHMENTS_DATA);
		
		// Get file repository endpoint.
		IEndpointReference endpoint = (IEndpointReference)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.ENDPOINT_REFERENCE_DATA);
		
		//the location to store the DocumentAttachment, default will be LOCAL.
		String documentAttachmentLocation = (String)UIActionFunctions.getOptionalDataItem(inputData, DOCUMENT_ATTACHMENT_LOCATION_DATA, DocumentAttachmentLocation.LOCAL.toString());
		
		logger.log(300, "Uploading attachment to transaction with app id " + applicationId + ", trans id " + transactionId);
		
		// One UUID serves as the content entry id, the document attachment id and, with UUID
		// naming, the remote file name, tying the three together.
		String uuid = UUID.randomUUID().toString();
		
		try {
			
			// With no directory input the File is built from the file name alone, so it is
			// resolved against the working directory.
			File uploadedFile = new File(dir, filename);
			if (!uploadedFile.exists()) {

				logger.log(1000, "Could not find uploaded file '" + filename + "' in directory '" + dir + "'");
				// Returning here still runs the finally block, but success is false and newSession
				// is false, so no session is closed.
				return CoreUIOutcomes.FAIL_OUTCOME;
			}
			
			byte[] fileContent = null;
			
			String url = null;
			
			// The branches are exclusive: inline storage leaves url null, upload leaves
			// fileContent null, and both are written to the attachment as they stand.
			if (saveDataInTransaction == true) {
				
				fileContent = FileUtils.getBytes(uploadedFile);
				
			}
			else {
				
				String fileName = uploadedFile.getName();
				if (useGuidRemoteFileName) {
					
					// For example, repository path "/attachments", application "A1", transaction
					// "T7" and file "scan.pdf" give "/attachments/A1-T7/<uuid>.pdf", or
					// "/attachments/A1-T7/scan.pdf" without UUID naming.
					fileName = uuid + "." + FileUtils.getFileExtension(fileName);
					
				}

				// Get the remote path on destination repo.
				fileRepositoryPath = fileRepositoryPath + PATH_SEPARATOR + applicationId + "-" + transactionId + PATH_SEPARATOR + fileName;
				logger.log(300, "Uploading local file '" + uploadedFile.getName() + "' to '" + fileRepositoryPath + "'");
				
				// Upload file to repository.
				url = uploadFile(endpoint, uploadedFile, fileRepositoryPath, repositoryName);
			}
		
			ITransactionAttachmentServer transactionAttachmentServer = (ITransactionAttachmentServer) DBServerFactory.getInstance().getServerByName(TransactionAttachment.ENTITY_QNAME);
			IDocumentAttachmentServer documentAttachmentServer = (IDocumentAttachmentServer)DBServerFactory.getInstance().getServerByName(DocumentAttachment.ENTITY_QNAME);
			IContentEntryServer contentEntryServer = (IContentEntryServer) DBServerFactory.getInstance().getServerByName(ContentEntry.ENTITY_QNAME);
	
			// Reusing the caller's session lets these inserts join its work; newSession records
			// that this call owns the session and must close it.
			if (DataAccessContext.isSessionOpen()) {
				
				session = DataAccessContext.getCurrentSession();
			}
			else {
				
				session = DataAccessContext.openSession();
				newSession = true;
			}
			
			// All three inserts below share this transaction, so a failure in any of them rolls
			// back the others.
			transaction = session.beginTransaction();
			
			// Create content entry.
			IContentEntry contentEntry = new ContentEntry();
			contentEntry.setLastUpdated(Calendar.getInstance().getTime());
			// Null when the bytes are stored inline, since nothing was uploaded.
			contentEntry.setUrl(url == null ? null : REPO_PROTOCOL_PREFIX + url);
			contentEntry.setStatus(ContentEntryStatus.ACTIVE);
			contentEntry.setContentEntryId(uuid);
			
			contentEntryServer.insert(contentEntry);
	
			// Create document attachment.
			IDocumentAttachment documentAttachment = new DocumentAttachment();
			documentAttachment.setDocumentAttachmentId(uuid);
			documentAttachment.setFileName(uploadedFile.getName());
			documentAttachment.setContentType(getDocumentAttachmentType(uploadedFile));
			documentAttachment.setStatus(DocumentAttachmentStatus.ACTIVE);
			documentAttachment.setData(fileContent);
			documentAttachment.setDateTimeWritten(Calendar.getInstance().getTime());
			documentAttachment.setReference(fileReference);
			documentAttachment.setUrl(url);
			// String comparison keeps any unrecognised location value from failing and maps it to
			// LOCAL.
			documentAttachment.setLocation(documentAttachmentLocation.equals(DocumentAttachmentLocation.REMOTE.toString()) ? DocumentAttachmentLocation.REMOTE : DocumentAttachmentLocation.LOCAL);
			// The content entry was inserted first, so the attachment points at a row written
			// earlier in this transaction; the link row below likewise follows the attachment.
			documentAttachment.setContentEntryId((IContentEntryKey) contentEntry.getKey());

			documentAttachmentServer.insert(documentAttachment);
	
			// Create transaction attachment link.
			ITransactionAttachment transactionAttachment = new TransactionAttachment();
			transactionAttachment.setApplicationId(applicationId);
			transactionAttachment.setTransactionId(transactionId);
			transactionAttachment.setDocumentAttachmentId(documentAttachment.getDocumentAttachmentId());

			transactionAttachmentServer.insert(transactionAttachment);
	
			// Add document to input list as well, if supplied.
			if (null != transactionWithAttachments) {
				
				// The caller's list is created lazily so the new attachment can be appended even
				// when none were loaded.
				if (transactionWithAttachments.getDocumentAttachments() == null) {
					
					transactionWithAttachments.setDocumentAttachments(new ArrayList<IDocumentAttachment>());
				}
				
				// This changes the caller's object in memory before the commit in the finally
				// block.
				transactionWithAttachments.getDocumentAttachments().add(documentAttachment);
			}
			
			outputData.put("lorvemex.core.DocumentAttachment", documentAttachment);
			outputData.put("lorvemex.core.TransactionAttachment", transactionAttachment);
			
			// Set only after every insert and output succeeded; the finally block uses it to
			// choose commit over rollback.
			success = true;
		}
		catch (UnknownServerException e) {

			logger.log(1000, "Exception while creating document attachment", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		} 
		catch (DatabaseException e) {

			logger.log(1000, "Database exception while creating document attachment", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		} 
		catch (UIProcessException e) {

			logger.log(1000, "Process exception while creating document attachment", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		} 
		catch (IOException e) {

			logger.log(1000, "Error reading uploaded file", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		} 
		catch (PropertyValidationException e) {

			logger.log(1000, "Error creating document attachment", e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
		finally {
			
			// Runs on every exit from the try, including the early missing-file return and the
			// catch returns.
			if (success) {
				
				DatabaseUtils.safeCommit(transaction);				
			}
			else {
				
				DatabaseUtils.safeRollback(transaction);
			}
			
			// A session taken from DataAccessContext is left open for its owner.
			if (newSession) {
				
				DatabaseUtils.safeClose(session);
			}
		}

		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}

	/**
	 * Uploads the file to the file repository and returns its URL.
	 */
	private String uploadFile(IEndpointReference endpoint, File uploadFile, String fileRepositoryPath, String fileRepositoryName) throws UIProcessException {
		
		// Without an endpoint the handler is looked up by repository name alone; with one, the
		// endpoint and name together pick it.
		IFileRepositoryHandler handler;
		if (endpoint == null) {
			
			// default file repository selected
			handler = FileRepositoryHandlerFactory.getInstance().getHandlerForRepository(fileRepositoryName);
		}
		else {
			
			handler = FileRepositoryHandlerFactory.getInstance().getHandlerForRepository(endpoint, fileRepositoryName);
		}
		
		// storeFile signals failure by returning false, which is turned into an exception so
		// execute's UIProcessException catch returns FAIL.
		boolean success = handler.storeFile(uploadFile, fileRepositoryPath);
		
		if (!success) {
			
			throw new UIProcessException("GeneralError", "Could not upload file to file repository " + handler.getEndpointURL() + " at path " + fileRepositoryPath);
		}
		
		// The URL is derived from the same path the file was stored under, and execute saves it on
		// the attachment.
		return handler.getUrlForPath(fileRepositoryPath);
	}

	// Classifies the file as IMAGE when ImageHelper recognises it as an image and as FILE in every
	// other case.
	private DocumentAttachmentType getDocumentAttachmentType(File file) {

		if (ImageHelper.isImage(file)) {
			
			return DocumentAttachmentType.IMAGE;
		}
		
		return DocumentAttachmentType.FILE;
	}
}
