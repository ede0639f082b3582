/*
 * Sends one stored outbound message for a user over SMTP and turns the result into an outcome.
 * execute reads the user, the optional location configuration and the optional message id, then
 * passes the user id and email details to sendEmail, which subclasses also call. sendEmail picks
 * the host, port, encryption and fallback settings, builds a sender and an opened SMTP session,
 * and asks EmailManager to send the message found by its key. On success it publishes the sent
 * message and stamps the last-sent date in the user's account settings; mail and database failures
 * become outcomes rather than exceptions.
 */
package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.CoreDataTypes;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.mail.EmailManager;
import com.lorvemex.core.mail.EncryptionType;
import com.lorvemex.core.mail.IMailSender;
import com.lorvemex.core.mail.JavaMailSMTPSession;
import com.lorvemex.core.mail.LocalMailboxPrincipal;
import com.lorvemex.core.mail.MailException;
import com.lorvemex.core.mail.MailExceptionUtils;
import com.lorvemex.core.mail.MailNetworkException;
import com.lorvemex.core.mail.MailSender;
import com.lorvemex.core.mail.store.EmailOutboundMessageKey;
import com.lorvemex.core.mail.store.EmailSentMessage;
import com.lorvemex.core.mail.store.IEmailOutboundMessageKey;
import com.lorvemex.core.mail.store.IEmailSentMessage;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.location.ILocationEmailConfiguration;
import com.lorvemex.mfc.user.IEmailDetails;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettingsServer;

import java.util.Date;

/**
 * Send a stored outbound email message on behalf of a user.
 * Outcomes: Success - the message was sent, NetworkError - a network failure occurred,
 * NotAuthorised - authentication with the mail server failed, Fail - any other failure.
 * 
 */

@Inputs( {
		// The user is the only required input; the location configuration and message id may be
		// absent and then arrive as null.
		@Input(name="lorvemex.mfc.User",type=IUser.class,required=true),
	@Input(name="lorvemex.mfc.location.LocationEmailConfiguration",type=ILocationEmailConfiguration.class),
		@Input(name="lorvemex.email.MessageId",type=String.class)})
@Outputs( {
		@Output(name="lorvemex.core.mail.store.EmailSentMessage",type=IEmailSentMessage.class),
		@Output(name="Exception",type=java.lang.Throwable.class)})
@Outcomes({"Fail", "Success", "NetworkError", "NotAuthorised"})
public class EmailSendForUserAction extends AbstractEmailAction 
{
	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Class logger.
	 */
	 private static Logger logger = Logger.getLogger(EmailSendForUserAction.class);
	
	// Only collects the three inputs and delegates to sendEmail, so the whole send path is shared
	// with subclasses that get the user id and email details another way.
	@Override
	public IApplicationProcessOutcome execute(
		IApplicationProcessData inputData, IApplicationProcessData outputData)
		throws UIProcessException, ApplicationProcessException 
	{
		// Get the data items
		ILocationEmailConfiguration emailConfigs = (ILocationEmailConfiguration)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.location.LocationEmailConfiguration");
		IUser user = (IUser) UIActionFunctions.getRequiredDataItem(inputData, User.ENTITY_DATA_TYPE);
		String messageId = (String)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.email.MessageId");
		
		String userId = user.getUserId();
		
		IEmailDetails emailDetails = user.getEmailDetails();
		
		return sendEmail(emailConfigs, messageId, userId, emailDetails,	outputData);
	}


	/**
	 * Sends the outbound message with the given id and records the send time
	 * in the user's email account settings.
	 * @param emailConfigs
	 * @param messageId
	 * @param userId
	 * @param emailDetails
	 * @param outputData
	 * @return the selected outcome
	 * @throws ApplicationProcessException
	 * @throws UIProcessException 
	 */
	protected IApplicationProcessOutcome sendEmail(
			ILocationEmailConfiguration emailConfigs,
			String messageId, String userId,
			IEmailDetails emailDetails,	IApplicationProcessData outputData)
			throws ApplicationProcessException, UIProcessException {

		
		// Starts as Fail so any path that never reaches the success assignment, including a mail
		// error that is neither a network nor an authentication failure, reports Fail.
		IApplicationProcessOutcome selectedOutcome = CoreUIOutcomes.FAIL_OUTCOME;
			
		IMailSender sender = null;
		
		// Each setting is read through helpers inherited from the base class, which receive
		// emailConfigs even when it is null.
		String smtpHostConfig = getSMTPHost(emailConfigs);
		int smptPortConfig = getSMTPPort(emailConfigs);
		
		JavaMailSMTPSession currentEmailServerSession = null;
		EmailManager manager = new EmailManager();
		
		EncryptionType encryptionType = getSMTPEncryptionType(emailConfigs);
		
		boolean allowFallback = getAllowFallback(emailConfigs);

		IDataAccessSession  session= null;
		
		try
		{
			// A session is opened only when none is current; otherwise session stays null, so
			// finally closes only a session this method opened.
			if ( !DataAccessContext.isSessionOpen() )
			{
				session= DataAccessContext.openSession();
			}
			
			// The sender and the SMTP session both use the configured host when it is non-empty,
			// and otherwise the host taken from the user's email details, so an empty configured
			// host still leads to a usable host.
			sender = MailSender.getInstance
					(	
						StringUtils.notEmpty(smtpHostConfig)? smtpHostConfig : 
							getSMTPHost(emailDetails) ,
						smptPortConfig,
						encryptionType,
						allowFallback			
					);
			
			LocalMailboxPrincipal principal = null;
			
			// Credentials are used only when a configuration exists and asks for authenticated
			// outgoing mail; otherwise a null principal is passed to open.
			if (emailConfigs != null && emailConfigs.getAuthenticateOutgoingMail())
			{
				principal = createPrincipal(userId, emailDetails);
			}
			
			currentEmailServerSession = new JavaMailSMTPSession(
					StringUtils.notEmpty(smtpHostConfig)? smtpHostConfig : getSMTPHost(emailDetails),smptPortConfig, 
					encryptionType,allowFallback);
			
			// The session must be open before manager.sendEmail uses it together with the sender.
			currentEmailServerSession.open(principal);
		
			IEmailOutboundMessageKey key = new EmailOutboundMessageKey(messageId);
					
			IEmailSentMessage sentMessage = manager.sendEmail(key, sender, currentEmailServerSession);
			
			outputData.setData(EmailSentMessage.ENTITY_DATA_TYPE, sentMessage);
			
			// Success is chosen before the account settings update, and updateEmailAccountSettings
			// catches its own server and database errors, so a failure there is only logged and
			// the outcome stays Success.
			selectedOutcome = CoreUIOutcomes.SUCCESS_OUTCOME;
			
			// Records the current time as the last-sent date for this user id and address pair.
			updateEmailAccountSettings(userId, emailDetails.getEmailAddress(),
					EmailAccountSettingsStatus.VALID, null, new Date() /*last send*/, null);
		}
		catch(MailException e)
		{
			
			// Network errors are tested first, then authentication failures, which are also logged
			// with the user id; any other mail error keeps the Fail outcome.
			if (e instanceof MailNetworkException)
			{// Failure due to a transient network failure
				selectedOutcome = AbstractEmailAction.NETWORK_ERROR_OUTCOME;
			}
			else if (MailExceptionUtils.isAuthenticationFailure(e))
			{
				logger.log(1000, "Error in sending email for the mailbox: " + userId + " " + e);
				selectedOutcome = NOT_AUTHORISED_OUTCOME;
			}
			
			// The exception is published for every mail failure, whatever outcome was chosen, so
			// later steps can inspect it.
			outputData.setData(CoreDataTypes.EXCEPTION_DATA, e);
		}
		catch(com.lorvemex.core.database.DatabaseException dbe)
		{
			// Database errors give Fail without publishing the exception.
			logger.log(1000, "Error in database access while sending email", dbe);
			selectedOutcome = CoreUIOutcomes.FAIL_OUTCOME;
		}
		finally
		{
			if (session != null)
			{
				try
				{
					session.close();
				}
				catch(com.lorvemex.core.database.DatabaseException dbe)
				{
					// Throwing from finally replaces the outcome being returned, so a close
					// failure reaches the caller as UIProcessException even after a successful
					// send.
					throw new UIProcessException(dbe, "Error in closing IDataAccessSession." +
								"This is unlikely, due to serious error somewhere.");
				}
			}
		}
		return selectedOutcome;
		
	}


	/**
	 * @param mailboxName
	 * @param emailDetails
	 * @return the principal, or null if there is no email address
	 */
	protected LocalMailboxPrincipal createPrincipal(String mailboxName, IEmailDetails emailDetails)
	{
		// Without an address no principal is built, so the session is opened with null credentials
		// even when authentication was requested.
		if (StringUtils.isEmpty(emailDetails.getEmailAddress()))
		{
			return null;
		}
		
		// The account name is the default login; the core property Mail.Auth.Use.FullAddress can
		// switch it to the full address.
		String principalName = emailDetails.getEmailAccountName();

		// Base whether or not to use the full address as the "account name" on a property  
		String useFullAddressProperty = PropertyRegistry.getCoreConfigs()
				.getProperty("Mail.Auth.Use.FullAddress");
		
		boolean useFullAddress = false;
		
		// An absent property leaves false; Boolean.parseBoolean gives true only for the text true
		// in any letter case, so a value such as yes keeps the account name.
		if (useFullAddressProperty != null)
		{
			useFullAddress = Boolean.parseBoolean(useFullAddressProperty);
		}
		
		if (useFullAddress)
		{
			principalName = emailDetails.getEmailAddress();
		}
		
		// sendEmail passes the user id as the mailbox name, paired here with the chosen login name
		// and the stored password.
		LocalMailboxPrincipal localMailboxPrincipal = new LocalMailboxPrincipal(mailboxName, principalName,
				emailDetails.getEmailAccountPassword());
		
		return localMailboxPrincipal;
	}
	
	/**
	 * Update the email account settings entity for a user/email id.
	 * @param userId the user id
	 * @param emailAddress the email address
	 * @param status the status (not applied)
	 * @param statusDetails the status details (not applied)
	 * @param lastSent only set if non-null
	 * @param lastReceived only set if non-null
	 */
	private void updateEmailAccountSettings(String userId, String emailAddress, 
			EmailAccountSettingsStatus status, String statusDetails, Date lastSent, Date lastReceived)
	{
		
		try
		{
			IEmailAccountSettingsServer accountSettingsServer = (IEmailAccountSettingsServer) EntityServerProxy.getServer(EmailAccountSettings.ENTITY_QNAME);
			// When loadOrCreateEmailAccountSettings returns null, nothing is saved and no error is
			// raised.
			IEmailAccountSettings accountSettings = loadOrCreateEmailAccountSettings(userId, emailAddress, false);
			if (accountSettings != null)
			{
				// Null dates are skipped so the stored value is kept; sendEmail passes only
				// lastSent.
				if (lastSent != null)
				{
					accountSettings.setLastSent(lastSent);
				}
				if (lastReceived != null)
				{
					accountSettings.setLastReceived(lastReceived);
				}
				accountSettingsServer.save(accountSettings);
				
			}
		} 
		catch (UnknownServerException e) 
		{
			// Both failures are logged and swallowed, so the caller's outcome is never changed by
			// this update.
			logger.log(1000, "Error in saving email account settings: " + e.getMessage());
		} 
		catch (DatabaseException e) 
		{
			logger.log(1000, "Error in saving email account settings: " + e.getMessage());
		}
		
	}

	
}
