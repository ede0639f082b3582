/*
 * Stores an inbound email envelope, its attachments and their files inside one database
 * transaction. execute reuses the current data access session or opens one that it then owns,
 * begins a transaction, and, when the envelope carries an inbound message, saves each attachment
 * entity, writes its file, links a descriptor to the message and finally saves the message.
 * Success is returned only after the commit; server, database and I/O errors are logged, the
 * transaction is rolled back and Fail is returned. The session is closed only if this action
 * opened it.
 */
package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.mail.EmailAttachmentHelper;
import com.lorvemex.core.mail.EmailMessageEnvelope;
import com.lorvemex.core.mail.IEmailMessageEnvelope;
import com.lorvemex.core.mail.store.EmailAttachment;
import com.lorvemex.core.mail.store.EmailInboundMessage;
import com.lorvemex.core.mail.store.IEmailAttachment;
import com.lorvemex.core.mail.store.IEmailAttachmentDescriptor;
import com.lorvemex.core.mail.store.IEmailAttachmentServer;
import com.lorvemex.core.mail.store.IEmailInboundMessage;
import com.lorvemex.core.mail.store.IEmailInboundMessageServer;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.io.IOException;

/**
 * Save an email envelope in the inbound message store for processing.
 * 
 */

@Inputs( {@Input(name = "lorvemex.core.mail.store.EmailMessageEnvelope",
			type = IEmailMessageEnvelope.class, required=true)} )
@Outcomes({"Fail", "Success"})
public class SaveEmailEnvelopeInInboundMessagesAction extends AbstractEmailAction
{
	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Class logger.
	 */
	private static Logger logger = Logger.getLogger(SaveEmailEnvelopeInInboundMessagesAction.class);

	// Names the Boolean process data item DELETE_ON_FETCH; the name string is public so callers
	// can refer to the item by name alone.
	public static final String DELETE_ON_FETCH_NAME = "lorvemex.email.DeleteOnFetch";
	/**
	 * Whether or not to delete emails on fetch.
	 */
	public static final IApplicationProcessDataType DELETE_ON_FETCH = 
		new ApplicationProcessDataType(DELETE_ON_FETCH_NAME, Boolean.class.getName());


	// Protected and not final, so subclasses can read this default of 10 or change it.
	protected static int DEFAULT_MAX_EMAIL_FETCH_COUNT = 10;
	
	@Override
	public IApplicationProcessOutcome execute(
		IApplicationProcessData inputData, IApplicationProcessData outputData)
		throws UIProcessException, ApplicationProcessException 
	{
		
		IEmailMessageEnvelope env =(IEmailMessageEnvelope)UIActionFunctions.getRequiredDataItem(inputData, EmailMessageEnvelope.ENTITY_DATA_TYPE);
		
		
		IDataAccessTransaction tx = null;
		IDataAccessSession session =null;
		
		// newSession records ownership: only a session opened here is closed in finally, while a
		// borrowed current session is left open.
		boolean newSession = false;
		boolean success = false;
		try
		{		
			if ( DataAccessContext.isSessionOpen() )
			{
				session = DataAccessContext.getCurrentSession();
			} 
			else
			{
				session = DataAccessContext.openSession();
				newSession = true;
			}
			
			// The attachment and message saves below all run in this one transaction, so a failed
			// commit or an error rolls back all of them together.
			tx = session.beginTransaction();
			
			IEmailAttachmentServer emailAttachmentServer = (IEmailAttachmentServer)EntityServerProxy.getServer(EmailAttachment.ENTITY_QNAME);
			
			IEmailInboundMessageServer inboundServer = (IEmailInboundMessageServer) EntityServerProxy.getServer(EmailInboundMessage.ENTITY_QNAME);
			
			// An envelope without an inbound message saves nothing but still commits and returns
			// Success.
			if (env.getEmailMessage() != null && env.getEmailMessage() instanceof IEmailInboundMessage)
			{
				IEmailInboundMessage inboundMessage = (IEmailInboundMessage) env.getEmailMessage();
				if (env.getAttachments() != null && !env.getAttachments().isEmpty())
				{
					// Elements that are not IEmailAttachment are skipped without any error.
					for (Object o : env.getAttachments())
					{
						if (o instanceof IEmailAttachment)
						{
							IEmailAttachment attachment = (IEmailAttachment) o;
							//store the attachment entity in the db
							emailAttachmentServer.save((IKeyedEntity) attachment);
							//save the attachment file to filestore
							EmailAttachmentHelper.saveFile(attachment);
							// Each descriptor is added before the message is saved, so the saved
							// message lists every attachment stored in this loop.
							IEmailAttachmentDescriptor attachmentDescriptor = 
									EmailAttachmentHelper.getAttachmentDescriptor(attachment);
							//add the attachment description to the message
							inboundMessage.getAttachments().add(attachmentDescriptor);
						}
					}
				}
				//save the message
				inboundServer.save((IKeyedEntity) inboundMessage);
			}
			
			tx.commit();
			
			// This is set only after every save and the commit have completed. finally rolls
			// back when it is false.
			success = true;
			
			// Success reaches the caller only after the commit has completed.
			return CoreUIOutcomes.SUCCESS_OUTCOME;
		}
		catch (UnknownServerException e) 
		{
			// Each checked failure is logged and falls through to the Fail return after finally
			// has rolled back.
			logger.log(1000, e.getMessage(), e);
		} 
		catch (com.lorvemex.core.database.DatabaseException e) 
		{
			logger.log(1000, e.getMessage(), e);
		} 
		catch (IOException e) 
		{
			logger.log(1000, e.getMessage(), e);
		} 
		finally
		{
			// tx stays null when opening the session or beginning the transaction failed, so then
			// there is nothing to roll back.
			if (tx != null)
			{
				try
				{
					if (!success)
					{
						tx.rollback();
					}
				}
				catch(DatabaseException e)
				{// Can't do much at this point!
				}
			}
			
			// Runs on every exit, including the Success return and unchecked exceptions, so an
			// owned session is closed either way; close errors are ignored.
			if ( newSession )
			{
				try
				{
					session.close();
				}
				catch(com.lorvemex.core.database.DatabaseException e)
				{
				}
			}
		}
		// Reached only through one of the catch blocks above.
		return CoreUIOutcomes.FAIL_OUTCOME;
	}

}
