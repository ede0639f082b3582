package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.CoreDataTypes;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.mail.EmailManager;
import com.lorvemex.core.mail.EmailReceivingServerType;
import com.lorvemex.core.mail.EncryptionType;
import com.lorvemex.core.mail.IEmailMessage;
import com.lorvemex.core.mail.IEmailMessageEnvelope;
import com.lorvemex.core.mail.IJavaMailSession;
import com.lorvemex.core.mail.IMAP4MailReceiver;
import com.lorvemex.core.mail.IMAPFolderInfo;
import com.lorvemex.core.mail.IMAPFoldersInfo;
import com.lorvemex.core.mail.IMailReceiver;
import com.lorvemex.core.mail.LocalMailboxPrincipal;
import com.lorvemex.core.mail.MailException;
import com.lorvemex.core.mail.MailExceptionUtils;
import com.lorvemex.core.mail.MailNetworkException;
import com.lorvemex.core.mail.POP3Code;
import com.lorvemex.core.mail.POP3MailReceiver;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.location.ILocationEmailConfiguration;
import com.lorvemex.mfc.user.IEmailDetails;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * A UIAction to create a MailReceiver along with a MailSession for the
 * configured user then calling listAndFetch on each of the user's mail
 * folders (INBOX if none are configured).
 * 
 * If no principal can be created for the mailbox, or authentication fails,
 * the associated account settings will be set to invalid as part of the
 * process. On any other failure the account setting status is unchanged.
 * 
 * The POP3 or IMAP4 host to connect to is determined as described in
 * {@link #getPOP3Host(ILocationEmailConfiguration, IEmailDetails)}.
 */
@Inputs({
	@Input(name="lorvemex.mfc.User", type=IUser.class, required=true),
	@Input(name="lorvemex.mfc.location.LocationEmailConfiguration",  type=ILocationEmailConfiguration.class),
	@Input(name="lorvemex.email.MaxCount",  type=Integer.class),
	@Input(name=EmailReceiveForUserAction.DELETE_ON_FETCH_NAME,  type=Boolean.class),
	})
@Outputs({
	@Output(name="lorvemex.coreUI.List", type=List.class),
	@Output(name="Exception", type=Throwable.class),
	})
@Outcomes({
	"Fail",
	"Success",
	"NetworkError",
	"NotAuthorised"
})
public class EmailReceiveForUserAction 
extends AbstractEmailAction {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(EmailReceiveForUserAction.class);

	public static final String DELETE_ON_FETCH_NAME = "lorvemex.email.DeleteOnFetch";
	public static final IApplicationProcessDataType DELETE_ON_FETCH = new ApplicationProcessDataType(DELETE_ON_FETCH_NAME, Boolean.class.getName());
	
	
	protected static int DEFAULT_MAX_EMAIL_FETCH_COUNT = 10; 
	
	/*
	 * (non-Javadoc)
	 * @see com.lorvemex.coreUI.processes.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
			IApplicationProcessData outputData) throws UIProcessException,
			ApplicationProcessException {
		IUser user = (IUser) UIActionFunctions.getRequiredDataItem(inputData, User.ENTITY_DATA_TYPE);
		ILocationEmailConfiguration emailConfiguration = (ILocationEmailConfiguration) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.location.LocationEmailConfiguration");
		
		if (user.getEmailDetails() != null && StringUtils.notEmpty(user.getEmailDetails().getEmailAddress())){
			IEmailAccountSettings emailAccountSettings = loadOrCreateEmailAccountSettings(user.getUserId(), user.getEmailDetails().getEmailAddress(), true);
			UserEmailDetails userEmailDetails = new UserEmailDetails(user.getUserId(), user.getEmailDetails(), emailAccountSettings);
			return receiveEmail(emailConfiguration, userEmailDetails, outputData);
		}else{
			return CoreUIOutcomes.FAIL_OUTCOME;	
		}
	} 
	
	// Shared by both receive actions. The outcome stays Fail unless every folder is fetched.
	// NetworkError and NotAuthorised come only from a MailException. The list output is always
	// set, and it can be partial.
	protected IApplicationProcessOutcome receiveEmail(ILocationEmailConfiguration emailConfiguration, UserEmailDetails userEmailDetails, IApplicationProcessData outputData) throws ApplicationProcessException {
		IApplicationProcessOutcome selectedOutcome = CoreUIOutcomes.FAIL_OUTCOME;
		String userId = userEmailDetails.getUserId();
		IEmailDetails emailDetails = userEmailDetails.getEmailDetails();
		IEmailAccountSettings emailAcSettings = userEmailDetails.getEmailAccountSettings();
		int maxAttachmentSize = getMaxAttachmentSize(emailConfiguration, emailAcSettings);
		
		LocalMailboxPrincipal principal = createPrincipal(userId, emailDetails);
		List<IEmailMessageEnvelope> receivedMessages = null;
		// With no principal there is no login attempt. The settings are marked INVALID and the
		// outcome stays Fail with an empty list.
		if (principal == null){
			logger.log(1000, "Can not create a principal for the mailbox, thus we can not fetch email for this mailbox: "+userId);
			updateEmailAccountSettings(emailAcSettings, EmailAccountSettingsStatus.INVALID, POP3Code.CUSTOM_4530_INSUFFICIENT_LOGIN_DETAILS.description());
		}else{
			IJavaMailSession mailSession = null;
			try {
				mailSession = createMailReceiveSession(emailConfiguration, userEmailDetails);
				mailSession.open(principal);

				List<String> mailFolders = emailAcSettings.getMailFolders();
				// An empty folder list means only INBOX is fetched. The name is added to the list
				// returned by the account settings.
				if(mailFolders.isEmpty())
					mailFolders.add("INBOX");
				// messages from all folders are collected together
				receivedMessages = new ArrayList<IEmailMessageEnvelope>(); 
				// Each folder is asked only for what remains of the limit, so the total stays
				// within it.
				for (int downloadCount = 0, i = 0; downloadCount < emailAcSettings.getMaxDownloadLimit() && i < mailFolders.size(); i++){
					String mailFolder = mailFolders.get(i);
					IMailReceiver receiver = null;
					// The receiver is closed even when the fetch throws. The exception then ends
					// the loop and skips the remaining folders, but messages already collected
					// stay in the list.
					try {
						receiver = createMailReceiver(mailSession, emailConfiguration, userEmailDetails, mailFolder);
						List<IEmailMessageEnvelope> messages = receiver.listAndFetch(emailAcSettings.getMaxDownloadLimit() - downloadCount, maxAttachmentSize);
						downloadCount += messages.size();
						receivedMessages.addAll(messages);
					} finally{
						if (receiver != null){
							receiver.close();
						}
					}
				}
				// Reached only when every folder was fetched without a MailException.
				selectedOutcome = CoreUIOutcomes.SUCCESS_OUTCOME;
			}catch (MailException e) {
				logger.log(1000, "Error in fetching email for the mailbox: " +userId+" "+e.toString());
				if (e instanceof MailNetworkException){
					selectedOutcome = AbstractEmailAction.NETWORK_ERROR_OUTCOME;
				}
				// This is tested after the network check, so an authentication failure wins over
				// NetworkError. Only this case marks the settings INVALID. Any other MailException
				// keeps the Fail outcome.
				if (MailExceptionUtils.isAuthenticationFailure(e)){
					selectedOutcome = AbstractEmailAction.NOT_AUTHORISED_OUTCOME;
					updateEmailAccountSettings(emailAcSettings, EmailAccountSettingsStatus.INVALID, e.getErrorCode()+":"+e.getErrorDescription());
				}
				// The exception is output for every MailException, whatever outcome was chosen.
				outputData.setData(CoreDataTypes.EXCEPTION_DATA, e);
			} finally{
				// open may have thrown, leaving a session that was created but never opened. Close
				// errors are only logged and never change the outcome.
				if (mailSession != null && mailSession.isOpened()){
					try{
						mailSession.close();
					}catch(MailException e){
						logger.log(1000, "Error closing email session.", e);
					}
				}
			}
		}
		// Null when no principal was made or the session failed before the list was created.
		// Callers always receive a list, never null.
		if (receivedMessages == null){
			receivedMessages = Collections.emptyList();
		}
		outputData.setData(CoreUIDataTypes.LIST_DATA, receivedMessages);
		return selectedOutcome;
	}

	/**
	 * Creates the mail receive session for the user
	 * @param emailConfiguration
	 * @param userEmailDetails
	 * @return
	 */
	private IJavaMailSession createMailReceiveSession(ILocationEmailConfiguration emailConfiguration, UserEmailDetails  userEmailDetails) throws MailException {
		IEmailAccountSettings accountSettings = userEmailDetails.getEmailAccountSettings();
		IEmailDetails emailDetails = userEmailDetails.getEmailDetails();
		boolean allowFallback = getAllowFallback(emailConfiguration);
		// Any server type other than IMAP4 is treated as POP3. The encryption variable declared in
		// the IMAP4 case is in scope for the whole switch block, so the default case assigns it
		// rather than declaring it again.
		switch (accountSettings.getReceivingServerType()) {
		case IMAP4:
			String imapHost = getIMAP4Host(emailConfiguration, emailDetails);
			int imapPort = getIMAP4Port(emailConfiguration);
			EncryptionType encryption = getIMAP4EncryptionType(emailConfiguration);
			return EmailManager.createMailReceiveSession(EmailReceivingServerType.IMAP4, imapHost, imapPort, encryption , allowFallback);
		default:
			String pop3Host = getPOP3Host(emailConfiguration, emailDetails);
			int pop3Port = getPOP3Port(emailConfiguration);
			encryption = getPOP3EncryptionType(emailConfiguration);
			return EmailManager.createMailReceiveSession(EmailReceivingServerType.POP3, pop3Host, pop3Port, encryption , allowFallback);
		}

	}

	/**
	 * Creates the mail receiver for the session
	 * @param session
	 * @param emailConfiguration
	 * @param userEmailDetails
	 * @param folderName
	 * @return
	 */
	private IMailReceiver createMailReceiver(IJavaMailSession session, ILocationEmailConfiguration emailConfiguration, UserEmailDetails userEmailDetails, String folderName) throws MailException {
		IEmailAccountSettings accountSettings = userEmailDetails.getEmailAccountSettings();
		IMAPFolderInfo imapFolder = null;
		switch (accountSettings.getReceivingServerType()) {
		case IMAP4:
			// When the folders info is missing it is created on the account settings, so the
			// settings object is changed as a side effect.
			imapFolder = getIMAPFolderInfo(userEmailDetails, folderName);
			return new IMAP4MailReceiver(session,imapFolder);
		default:
			return new POP3MailReceiver(session);
		}
	}
	
	/**
	 * Returns the IMAP folder info for the named folder, creating the folders
	 * info on the account settings if it does not exist yet.
	 * @param userEmailDetails
	 * @param folderName
	 * @return
	 */
	private IMAPFolderInfo getIMAPFolderInfo(UserEmailDetails userEmailDetails,	String folderName) {
		IEmailAccountSettings accountSettings = userEmailDetails.getEmailAccountSettings();
		IMAPFolderInfo imapFolder;
		IMAPFoldersInfo imapFoldersInfo = accountSettings.getIMAPFoldersInfo();
		if(imapFoldersInfo == null)
			accountSettings.setIMAPFoldersInfo(imapFoldersInfo = new IMAPFoldersInfo());
		imapFolder = imapFoldersInfo.getFolderInfo(folderName, true);
		return imapFolder;
	}

	/**
	 * Creates a local principal from the email details.
	 * @param mailboxName
	 * @param emailDetails
	 * @return null if it could not create a principal
	 */
	protected LocalMailboxPrincipal createPrincipal(String mailboxName, IEmailDetails emailDetails){
		if (StringUtils.isEmpty(emailDetails.getEmailAddress())){
			// not valid, so no principal can be created, needs an address. 
			return null;
		}
		
		String principalName = emailDetails.getEmailAccountName();
		// Only a value of "true", in any letter case as read by Boolean.parseBoolean, logs in with
		// the full address. A missing or any other value uses the account name.
		String useFullAddressProperty = PropertyRegistry.getCoreConfigs().getProperty("Mail.Auth.Use.FullAddress");
		boolean useFullAddress = false;
		if (useFullAddressProperty != null) {
			useFullAddress = Boolean.parseBoolean(useFullAddressProperty);
		}
		if (useFullAddress ) {
			principalName = emailDetails.getEmailAddress();
		}
		
		LocalMailboxPrincipal localMailboxPrincipal = new LocalMailboxPrincipal(mailboxName,principalName,emailDetails.getEmailAccountPassword());
		
		return localMailboxPrincipal;
	}
	
	/**
	 * Extracts the DNS-name (domain) part of the email address from the email details.
	 * @param emailDetails
	 * @return
	 */
	@Override
	protected String extractEmailHost(IEmailDetails emailDetails){
		if (emailDetails != null) {
			String emailAddress = emailDetails.getEmailAddress();
			if (emailAddress != null ) {
				Matcher m = IEmailMessage.EMAIL_ADDRESS_PATTERN.matcher(emailAddress);
				if (m.matches()){
					int lastAtSignIndex = emailAddress.lastIndexOf("@");
					int lastIndex = emailAddress.length();
					if (emailAddress.endsWith(">")){
						lastIndex--;
					}
					return emailAddress.substring(lastAtSignIndex + 1, lastIndex);
				}
			}
		}
		// Null when the details or the address are missing, or when the address does not match the
		// pattern.
		return null;
	}
	
	/**
	 * Attempts to resolve the mail host for a user entered domain from its
	 * DNS MX record, as the domain may be an alias or not itself be the
	 * mail server.
	 * @param domain
	 * @return domain resolved from an MX record, otherwise the passed in domain.
	 */
	@Override
	protected String resolveMXFromDNS(String domain){
		// The domain is returned unchanged when there is no MX record or the lookup throws.
		String result = domain;
		DirContext ictx = null;
		try{
			ictx = new InitialDirContext();
			// Only MX is requested, so the first attribute is the MX set, and only its first value
			// is used. Preferences among several records are not compared.
			Attributes mxAttr = ictx.getAttributes("dns:///"+domain,new String[] {"MX"});

			NamingEnumeration<String> ne = mxAttr.getIDs();
			if(ne.hasMoreElements()) {
				String id = ne.next();
				String mxRecord = mxAttr.get(id).get().toString();
				// An MX value reads as preference then host, so "10 mx.example.com." becomes
				// "mx.example.com". A value without a space is used whole.
				String parts[] = mxRecord.split(" ");

				if (parts.length > 1){
					mxRecord = parts[1];
				}
				if(mxRecord.endsWith(".")) {
					mxRecord = mxRecord.substring(0, mxRecord.length()-1);
				}
				result = mxRecord;		
			}   
		}catch(NamingException e){
			// no DNS MX record
		}finally{
			if (ictx != null){
				try{
					ictx.close();
				}catch(NamingException e){
					// ignore
				}
			}
		}
		return result;
	}
	
	

	
	/**
	 * Determine the POP3 host name, as follows:
	 * 
	 * <ul>
	 * <li> Use {@link ILocationEmailConfiguration#getPop3Host() location
	 * configuration} (if supplied).</li>
	 * <li> Otherwise configuration item <i>Mail.Default.POP3.Server</i> .</li>
	 * <li> If Java system property <i>mail.pop3.host</i> is set. </li>
	 * <li> If the user has supplied an email address, it is used to extract the 
	 * DNS name, and then that used in the DNS lookup to identify the 
	 * Mail Exchange resource for the domain. If this works, then that
	 * host is used as the server, otherwise the domain itself.</li>
	 * <li> Finally if nothing else, the value of <i>localhost</i> is used.</li>
	 * </ul>
	 * 
	 * 
	 * @param emailConfiguration location email configuration, may be null
	 * @param emailDetails the user's email details
	 * @return The mail host to use
	 */
	protected String getPOP3Host(ILocationEmailConfiguration emailConfiguration, IEmailDetails emailDetails){
		// Each later step runs only on null, so an empty but present Mail.Default.POP3.Server is
		// returned as is. An empty location host counts as unset.
		String result = null; 

		// 1. If location configuration
		if (emailConfiguration != null && StringUtils.notEmpty(emailConfiguration.getPop3Host())) {
			result = emailConfiguration.getPop3Host();
		}else{
			// 2. configuration
			result = PropertyRegistry.getCoreConfigs().getProperty("Mail.Default.POP3.Server");		
		}
		
		// 3. if system property
		if (result ==null){
			result = System.getProperty("mail.pop3.host");
		}

		// 4. Based on user information
		if (result == null){
			result = extractEmailHost(emailDetails);
			// The lookup is skipped when no domain could be extracted. A null here reaches the
			// localhost step.
			if (!StringUtils.isEmpty(result)){
				result = resolveMXFromDNS(result);
			}
		}
		// 5. finally, if no better idea, assume localhost
		if (result== null){
			result = "localhost";
		}

		return result;
	}

	/**
	 * Return the port to use for POP3, this is as follows:
	 * <ul>
	 * 
	 * <li>If specified (non-zero) in the {@link ILocationEmailConfiguration#getPop3Port() location
	 * configuration}, then taken from there.</li>
	 * 
	 * <li>If specified in configuration item <i>Mail.Default.POP3.Port</i>, then taken from 
	 * there.</li>
	 * 
	 * <li>If Java system property <i>mail.pop3.port</i> is set, then taken
	 * from there. </li>
	 * 
	 * <li>last step, default to <b>110</b> port.</li>
	 * </ul>
	 * @param emailConfiguration
	 * @return the POP3 port to use
	 */
	protected int getPOP3Port(ILocationEmailConfiguration emailConfiguration ){
		// A null or zero location port counts as unset.
		if (emailConfiguration !=null && emailConfiguration.getPop3Port() != null && emailConfiguration.getPop3Port().intValue() != 0){
			return emailConfiguration.getPop3Port().intValue();
		}
		int port = 110; // default POP3 port
		String result = null;

		// 2. configuration
		result = PropertyRegistry.getCoreConfigs().getProperty("Mail.Default.POP3.Port");		

		// 3. if system property
		if (result ==null){
			// Read only when Mail.Default.POP3.Port is absent, not when it fails to parse.
			result = System.getProperty("mail.pop3.port");
		}

		if (result !=null){
			try{
				port = Integer.parseInt(result);
			}catch(NumberFormatException nfe){
				// An unparsable value keeps the default 110 and no further source is tried.
				logger.log(1000, "Error in parsing the port as a number: "+result);
			}
		}
		return port;
	}
	// Same order as getPOP3Host, using the IMAP4 location host, Mail.Default.IMAP4.Server and
	// mail.imap.host. An empty but present configuration value is returned as is.
	protected String getIMAP4Host(ILocationEmailConfiguration emailConfiguration, IEmailDetails emailDetails){
		String result = null; 

		// 1. If location configuration
		if (emailConfiguration != null && StringUtils.notEmpty(emailConfiguration.getImap4Host())) {
			result = emailConfiguration.getImap4Host();
		}else{
			// 2. configuration
			result = PropertyRegistry.getCoreConfigs().getProperty("Mail.Default.IMAP4.Server");		
		}
		
		// 3. if system property
		if (result ==null){
			result = System.getProperty("mail.imap.host");
		}

		// 4. Based on user information
		if (result == null){
			result = extractEmailHost(emailDetails);
			if (!StringUtils.isEmpty(result)){
				result = resolveMXFromDNS(result);
			}
		}
		// 5. finally, if no better idea, assume localhost
		if (result== null){
			result = "localhost";
		}

		return result;
	}

	/**
	 * Return the port to use for IMAP4, this is as follows:
	 * <ul>
	 * 
	 * <li>If specified (non-zero) in the {@link ILocationEmailConfiguration#getImap4Port() location
	 * configuration}, then taken from there.</li>
	 * 
	 * <li>If specified in configuration item <i>Mail.Default.IMAP4.Port</i>, then taken from 
	 * there.</li>
	 * 
	 * <li>If Java system property <i>mail.imap.port</i> is set, then taken
	 * from there. </li>
	 * 
	 * <li>last step, default to <b>143</b> port.</li>
	 * </ul>
	 * @param emailConfiguration
	 * @return the IMAP4 port to use
	 */
	protected int getIMAP4Port(ILocationEmailConfiguration emailConfiguration ){
		if (emailConfiguration !=null && emailConfiguration.getImap4Port() != null && emailConfiguration.getImap4Port().intValue() != 0){
			return emailConfiguration.getImap4Port().intValue();
		}
		int port = 143; // default IMAP4 port
		String result = null;

		// 2. configuration
		result = PropertyRegistry.getCoreConfigs().getProperty("Mail.Default.IMAP4.Port");		

		// 3. if system property
		if (result ==null){
			// Read only when Mail.Default.IMAP4.Port is absent. An unparsable value from either
			// source keeps 143.
			result = System.getProperty("mail.imap.port");
		}

		if (result !=null){
			try{
				port = Integer.parseInt(result);
			}catch(NumberFormatException nfe){
				logger.log(1000, "Error in parsing the IMAP port as a number: "+result);
			}
		}
		return port;
	}
	
	/**
	 * Returns the maximum attachment size from the location configuration,
	 * otherwise from configuration item <i>Mail.Default.MaxAttachmentSize</i>,
	 * otherwise 512000.
	 */
	protected int getMaxAttachmentSize(
			ILocationEmailConfiguration emailConfiguration,
			IEmailAccountSettings accountSettings) {
		// A location size is used only when positive. A configuration value of 0 is kept, because
		// only negative or unparsable values fall back to 512000.
		if (emailConfiguration != null && emailConfiguration.getMaxAttachmentSize() != null && emailConfiguration.getMaxAttachmentSize().intValue() > 0){
			return emailConfiguration.getMaxAttachmentSize().intValue();
		}
		int result = -1;

		// 2. configuration
		String sizeStr = PropertyRegistry.getCoreConfigs().getProperty("Mail.Default.MaxAttachmentSize");
		if (StringUtils.notEmpty(sizeStr)){
			try{
				result = Integer.parseInt(sizeStr);
			}catch (NumberFormatException e){
				// ignore
			}
		} 
		if (result < 0 ){
			result = 512000; // max size set by default
		}
		return result;
	}
}
