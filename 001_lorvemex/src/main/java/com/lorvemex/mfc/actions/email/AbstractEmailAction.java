package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.mail.EncryptionType;
import com.lorvemex.core.mail.IEmailMessage;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.mfc.location.ILocationEmailConfiguration;
import com.lorvemex.mfc.user.IEmailDetails;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsKey;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettingsKey;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettingsServer;

import java.util.Date;
import java.util.regex.Matcher;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * Base for email UI actions. Settings are resolved in a fixed order: the location email
 * configuration, then core configs, then a JVM system property, then, for some settings, a
 * built-in default.
 */
public abstract class AbstractEmailAction implements IUIAction
{
	private static final long serialVersionUID = 1L;

	public static final String NETWORK_ERROR_OUTCOME_NAME = "NetworkError";
	public static final IApplicationProcessOutcome NETWORK_ERROR_OUTCOME = new ApplicationProcessOutcome(NETWORK_ERROR_OUTCOME_NAME);

	public static final String NOT_AUTHORISED_OUTCOME_NAME = "NotAuthorised";
	public static final IApplicationProcessOutcome NOT_AUTHORISED_OUTCOME = new ApplicationProcessOutcome(NOT_AUTHORISED_OUTCOME_NAME);

	public static final String MAX_COUNT_NAME = "lorvemex.email.MaxCount";
	public static final IApplicationProcessDataType MAX_COUNT = new ApplicationProcessDataType(MAX_COUNT_NAME, Integer.class.getName());

	public static final String MESSAGE_ID_DATA_TYPE_NAME = "lorvemex.email.MessageId";
	public static final IApplicationProcessDataType MESSAGE_ID__DATA_TYPE = new ApplicationProcessDataType(MESSAGE_ID_DATA_TYPE_NAME, String.class.getName());

	private static Logger logger = Logger.getLogger(AbstractEmailAction.class);

	/**
	 * Returns the stored settings for the user and address if they can be loaded. Otherwise it
	 * returns a new VALID instance with background checking on and login checking off. Returns
	 * null only when the new instance fails validation or a database error occurs.
	 */
	public static IEmailAccountSettings loadOrCreateEmailAccountSettings(String userId, String emailAddress,
			boolean saveOnCreate) {

		IEmailAccountSettings accountSettings = null;
		// ensure current db session exists
		boolean newSession = false;
		IDataAccessSession session = null;
		try {
            // An open session is reused. Only a session opened here is closed in the finally
            // block.
            if(DataAccessContext.isSessionOpen()) {
                session = DataAccessContext.getCurrentSession();
            } else {
                session = DataAccessContext.openSession();
                newSession = true;
            }

			// attempt to load the account settings
			try {
				IEmailAccountSettingsServer accountSettingsServer = (IEmailAccountSettingsServer) EntityServerProxy
						.getServer(EmailAccountSettings.ENTITY_QNAME);
				IEmailAccountSettingsKey key = new EmailAccountSettingsKey(
						userId, emailAddress);
				// Returning from inside the try still runs the finally block, so a session opened
				// here is closed.
				return (IEmailAccountSettings)accountSettingsServer
						.load(key, LockType.READ_LOCK);
			} catch (NoSuchRecordException nsre) {
				// ignore exception, not found will be handled below
			} catch (Exception e) {
				// Any other load failure is logged and treated like a missing record, so a new
				// instance is created.
				logger.log(1000,
						"Error in loading email account settings: " + e.getMessage());
			}

			// setup new instance if nothing found
			if (accountSettings == null) {
				try {
					accountSettings = new EmailAccountSettings();
					accountSettings.setUserId(userId);
					accountSettings.setEmailAddress(emailAddress);
					accountSettings.setStatus(EmailAccountSettingsStatus.VALID);
					accountSettings.setStatusDetails("New");
					accountSettings.setCheckInBackground(true);
					accountSettings.setCheckOnLogin(false);
					accountSettings.setStatusUpdated(new Date());

					if (saveOnCreate) {
						// save the new settings
						try {
							IEmailAccountSettingsServer accountSettingsServer = (IEmailAccountSettingsServer) EntityServerProxy
									.getServer(EmailAccountSettings.ENTITY_QNAME);
							accountSettingsServer.save(accountSettings);
						} catch (Exception e) {
							// A failed save is only logged, and the unsaved instance is still
							// returned.
							logger.log(1000,
									"Error in saving newly created email account settings: "
											+ e.getMessage());
						}
					}
				} catch (PropertyValidationException pve) {
					logger.log(1000,
							"Unexpected error in creating new email account settings: "
									+ pve.getMessage());
					accountSettings = null;
				}
			}
		} catch (DatabaseException e) {
			logger.log(1000,
					"Unexpected error in saving new email account settings: "
							+ e.getMessage());
			accountSettings = null;
		} finally {
            // newSession is true only after openSession succeeded, so session is non-null here.
            if (newSession && !session.isClosed()) {
                try {
                    session.close();
                } catch (DatabaseException e) {
                	e.printStackTrace();
                }
            }
		}

		return accountSettings;
	}

	/**
	 * Updates the status of the provided email account settings.
	 */
	protected void updateEmailAccountSettings(
			IEmailAccountSettings currentSettings,
			EmailAccountSettingsStatus status, String statusDetails) {
		updateEmailAccountSettings(currentSettings, status, statusDetails, null,
				null);
	}

	/**
	 * Updates the status of the provided email account settings.
	 */
	protected void updateEmailAccountSettings(
			IEmailAccountSettings currentSettings,
			EmailAccountSettingsStatus status, String statusDetails,
			Date lastSent, Date lastReceived) {
		// save the new details if possible
		if (currentSettings != null) {
			try {
				// The server is looked up before any setter runs. If it is unknown, the settings
				// object is left unmodified.
				IEmailAccountSettingsServer accountSettingsServer = (IEmailAccountSettingsServer) EntityServerProxy.getServer(EmailAccountSettings.ENTITY_QNAME);
				currentSettings.setStatus(status);
				currentSettings.setStatusDetails(statusDetails);
				currentSettings.setStatusUpdated(new Date());
				// Null dates keep the stored values, but the status timestamp is always reset.
				if (lastSent != null) {
					currentSettings.setLastSent(lastSent);
				}
				if (lastReceived != null) {
					currentSettings.setLastReceived(lastReceived);
				}
				accountSettingsServer.save(currentSettings);
			} catch (UnknownServerException e) {
				// Save failures are logged and not rethrown.
				logger.log(1000,
						"Error in saving email account settings: "
								+ e.getMessage());
			} catch (PropertyValidationException pve) {
				logger.log(1000,
						"Error in saving email account settings: "
								+ pve.getMessage());
			} catch (DatabaseException de) {
				logger.log(1000,
						"Error in saving email account settings: "
								+ de.getMessage());
			}
		}
	}

	/**
	 * Returns the appropriate SMTP host to be used for sending emails.
	 *
	 * Falls back to the core configs and then the mail.smtp.host system property; can be overridden on a store level.
	 */
	protected String getSMTPHost(ILocationEmailConfiguration emailConfigs) {
		String result = null;

		//first look at the location email configuration
		if (emailConfigs != null) {
			result	= emailConfigs.getSmtpHost();
		}

		// An empty location value also falls through. A core config value that is present but
		// empty is returned as is, without checking the system property.
		if (StringUtils.isEmpty(result)) {
			//next look in the core configs
			result = PropertyRegistry.getCoreConfigs().getProperty("Mail.Default.SMTP.Server");

			if (result == null) {
				//last resort look in the system properties
				result = System.getProperty("mail.smtp.host");
			}
		}
		return result;
	}

	/**
	 * Returns the appropriate SMTP host to be used for sending emails.
	 *
	 * @param emailDetails
	 *            the email details being used to send the email from (typically used for determining the appropriate MX record from the emailAddress domain)
	 */
	protected String getSMTPHost(IEmailDetails emailDetails) {

		String result = null;

		if (emailDetails != null) {
			result = extractEmailHost(emailDetails);
			// If the lookup finds no MX record, the extracted domain is used. When the result is
			// still null, localhost is used.
			result = resolveMXFromDNS(result);

		}

		// default to localhost
		if (result == null) {
			result = "localhost";
		}

		return result;
	}

	/**
	 * Returns the appropriate SMTP port to be used for sending emails.
	 *
	 * Falls back to the core configs, then the mail.smtp.port system property, then 25; can be overridden on a store level.
	 */
	protected int getSMTPPort(ILocationEmailConfiguration emailConfigs) {

		int port = 25;

		//first look at the location email configuration
		if (emailConfigs != null && emailConfigs.getSmtpPort() != null && emailConfigs.getSmtpPort() != 0) {
			return emailConfigs.getSmtpPort();
		}

		String result = null;

		//next look in the core configs
		result = PropertyRegistry.getCoreConfigs().getProperty("Mail.Default.SMTP.Port");

		if (result == null) {
			//last resort look in the system properties
			result = System.getProperty("mail.smtp.port");
		}

		if (result != null) {
			try {
				// A value that does not parse is logged and port 25 is used. The system property
				// is not tried when a core config value is present.
				port = Integer.parseInt(result);
			} catch (NumberFormatException nfe) {
				logger.log(1000, "Error in parsing the port as a number: " + result);
			}
		}

		return port;
	}

	/**
	 * Parses the hostname out of the emailAddress (i.e. the bit after the @).
	 */
	protected String extractEmailHost(IEmailDetails emailDetails) {

		if (emailDetails != null) {
			String emailAddress = emailDetails.getEmailAddress();

			if (emailAddress != null) {

				// Check for valid email address.
				Matcher m = IEmailMessage.EMAIL_ADDRESS_PATTERN.matcher(emailAddress);
				if (m.matches()) {

					// Extract mailhost from email address.
					int lastAtSignIndex = emailAddress.lastIndexOf("@");
					int lastIndex = emailAddress.length();
					// Ignore personal information <>
					if (emailAddress.endsWith(">")) {
						lastIndex--;
					}
					return emailAddress.substring(lastAtSignIndex + 1, lastIndex);
				}
			}
		}
		return null;

	}

	/**
	 * Looks up the DNS MX record of the target domain.
	 *
	 * @param domain
	 *            the domain to look up
	 * @return mx host or provided domain if there is no mx record found for it
	 */
	protected String resolveMXFromDNS(String domain) {

		String result = domain;
		DirContext ictx = null;

		try {
			ictx = new InitialDirContext();
			Attributes mxAttr = ictx.getAttributes("dns:///"+domain, new String[] { "MX" });

			NamingEnumeration<String> ne = mxAttr.getIDs();

            if(ne.hasMoreElements()){

                String id = (String) ne.next();

                String mxRecord = mxAttr.get(id).get().toString();

                // the record is "<preference> <host>"
                String parts[] = mxRecord.split(" ");

                if (parts.length > 1) {
                		mxRecord = parts[1];
                }

                // strip trailing "."
                if (mxRecord.endsWith(".")) {
                		mxRecord = mxRecord.substring(0, mxRecord.length()-1);
                }

                result = mxRecord;
            }

		} catch (NamingException ne) {
			// lookup failed, keep the provided domain
		} finally {
			if (ictx != null) {
				try {
					ictx.close();
				} catch (NamingException e) {
					// nothing more to do if closing fails
				}
			}
		}

		return result;

	}

	/**
	 * Returns the IMAP4 email encryption type for the specified store.
	 *
	 * @param emailConfiguration
	 * 			the location email configuration
	 */
	protected EncryptionType getIMAP4EncryptionType(ILocationEmailConfiguration emailConfiguration) {
		// Without a location email configuration, this and the POP3 and SMTP variants fall back
		// to the settings.
		return getEncryptionType(emailConfiguration != null ? emailConfiguration.getImap4EncryptionType() : null, "Mail.Default.IMAP4.EncryptionType", "mail.imap4.encryptionType");
	}

	/**
	 * Returns the POP3 email encryption type for the specified store.
	 *
	 * @param emailConfiguration
	 * 			the location email configuration
	 */
	protected EncryptionType getPOP3EncryptionType(ILocationEmailConfiguration emailConfiguration) {
		return getEncryptionType(emailConfiguration != null ? emailConfiguration.getPop3EncryptionType() : null, "Mail.Default.POP3.EncryptionType", "mail.pop3.encryptionType");
	}

	/**
	 * Returns the SMTP email encryption type for the specified store.
	 *
	 * @param emailConfiguration
	 * 			the location email configuration
	 */
	protected EncryptionType getSMTPEncryptionType(ILocationEmailConfiguration emailConfiguration) {
		return getEncryptionType(emailConfiguration != null ? emailConfiguration.getSmtpEncryptionType() : null, "Mail.Default.SMTP.EncryptionType", "mail.smtp.encryptionType");
	}

	/**
	 * Returns the Email encryption type.
	 */
	protected EncryptionType getEncryptionType(String emailConfigValue, String coreConfigProperty, String systemProperty) {

		String result = null;

		//first look at the location email configuration value
		if (StringUtils.notEmpty(emailConfigValue)) {
			result = emailConfigValue;
		} else {
			//next look in the core configs
			result = PropertyRegistry.getCoreConfigs().getProperty(coreConfigProperty);
		}

		// Reached only when the location value is empty and the core config has no entry. A core
		// config value always wins over the system property.
		if (result == null) {
			//last resort look in the system properties
			result = System.getProperty(systemProperty);
		}

		EncryptionType type = EncryptionType.NONE;
		if (result != null) {
            // An unrecognised value is logged and treated as NONE, the same as when nothing is
            // configured.
            type = EncryptionType.parse(result);

            // Check to see if the set encryptionType is valid
            if(null == type) {
            		logger.log(1000, "Unrecognised default encryption type: "
					+ result + " - defaulting to none.");
            		type = EncryptionType.NONE;
            }

		}

		return type;
	}

	/**
	 * Returns the allow fallback configuration item from the mail properties.
	 *
	 * @return boolean of the property
	 */
	protected boolean getAllowFallback(ILocationEmailConfiguration emailConfiguration) {

		boolean result = false;
		String allowFallbackProperty = null;

		// first look at the location email configuration
		if (emailConfiguration != null && StringUtils.notEmpty(emailConfiguration.getAllowFallback())) {
			result = emailConfiguration.getAllowFallback();
		} else {

			// next look in the core configs
			allowFallbackProperty = PropertyRegistry.getCoreConfigs().getProperty("Mail.AllowFallback");

			if (allowFallbackProperty == null) {
				// last resort look in the system properties
				allowFallbackProperty = System.getProperty("mail.allowFallback");
			}

			if (allowFallbackProperty != null) {
				// Only "true", ignoring case, gives true. Any other value gives false.
				result = Boolean.parseBoolean(allowFallbackProperty);
			}

		}

		return result;
	}
}
