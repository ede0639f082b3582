/*
 * Holds one user's email account settings, keyed by user id and email address, and maps them to
 * and from XML in the retail namespace through field-level JAXB annotations. Getters hide unset
 * values behind defaults: null strings read as empty, null flags as false, a null download limit
 * as 25, a null folder list as a new empty list, and a null receiving server type as a configured
 * default cached in a static field shared by all instances. Setters store values as given, and the
 * required, key and length rules appear only as annotations on them. getKey and setKeyProperties
 * move the two key fields between this entity and an EmailAccountSettingsKey.
 */
package com.lorvemex.mfc.user.emailAccountSettings;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.DateAdapter;
import com.lorvemex.core.mail.EmailReceivingServerType;
import com.lorvemex.core.mail.IMAPFoldersInfo;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailAccountSettings", namespace = "http://www.lorvemex.com/retail", propOrder = {
		"userId",
		"accountDisplayName",
		"emailAddress",
		"mailFolders",
		"lastReceived", "lastSent",
		"checkOnLogin",
		"checkInBackground", "status",
		"statusDetails",
		"statusUpdated", "imapFolderHistory",
		"receivingServerType", "maxDownloadLimit",
		"lastUpdated" })
@XmlRootElement(name = "emailAccountSettings", namespace = "http://www.lorvemex.com/retail")
public class EmailAccountSettings implements IEmailAccountSettings, ITimestampedEntity
{

private static final Logger logger = Logger.getLogger(EmailAccountSettings.class);

private static final long serialVersionUID = 1L;

public static final String ENTITY_NAME = "emailAccountSettings";
public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.EmailAccountSettings";
public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
		ENTITY_DATA_TYPE_NAME, IEmailAccountSettings.class.getName());

public static final int MAX_USER_ID_LENGTH = 20;
public static final int MAX_EMAIL_ADDRESS_LENGTH = 255;
public static final int MAX_ACCOUNT_DISPLAY_NAME_LENGTH = 255;
public static final int MAX_STATUS_LENGTH = 20;
public static final int MAX_STATUS_DETAILS_LENGTH = 512;

// Shared by all instances and filled on first use by getReceivingServerType. Once set, nothing
// here re-reads it from configuration.
private static EmailReceivingServerType defaultConfiguredServerType = null;

@XmlElement(required = true)
private String userId = null;
@XmlElement(required = true)
private String emailAddress = null;
@XmlElementWrapper(name = "mailFolders")
@XmlElement(name = "folder")
private List<String> mailFolders = null;
// Boxed so that an unset value can be told apart from false, though the getters still report unset
// as false.
private Boolean checkOnLogin = null;
private Boolean checkInBackground = null;
@XmlElement(required = true)
private String accountDisplayName = null;
@XmlJavaTypeAdapter(DateAdapter.class)
private Date lastReceived = null;
@XmlJavaTypeAdapter(DateAdapter.class)
private Date lastSent = null;
@XmlElement(required = true)
private EmailAccountSettingsStatus status = EmailAccountSettingsStatus.VALID;
private String statusDetails = null;
@XmlJavaTypeAdapter(DateAdapter.class)
private Date statusUpdated = null;
@XmlJavaTypeAdapter(DateAdapter.class)
private Date lastUpdated = null;
private IMAPFoldersInfo imapFolderHistory = null;
@XmlElement(required = true)
private EmailReceivingServerType receivingServerType = null;
private Integer maxDownloadLimit = null;

// Excluded from XML output and input.
@XmlTransient
private String id = null;

// The body stores the value unchecked. The required, key and length limits, 1 to 20 characters
// here, are declared only through the annotations.
@Override
@Required
@Key
@ValidateString(maxLength = MAX_USER_ID_LENGTH, minLength = 1)
public void setUserId(String userId) throws PropertyValidationException
{
	this.userId = userId;

}

@Override
public String getUserId()
{
	// Never returns null: an unset id reads as an empty string, unlike getKey, which passes the
	// raw field.
	return this.userId == null ? "" : this.userId;
}

@Override
@Required
@Key
@ValidateString(maxLength = MAX_EMAIL_ADDRESS_LENGTH, minLength = 1)
public void setEmailAddress(String emailAddress) throws PropertyValidationException
{
	this.emailAddress = emailAddress;
}

@Override
public String getEmailAddress()
{
	return this.emailAddress == null ? "" : this.emailAddress;
}

@Override
public void setCheckOnLogin(boolean checkOnLogin)
{
	// Autoboxes the primitive, so once set through this setter the field is no longer null.
	this.checkOnLogin = checkOnLogin;
	
}

@Override
public boolean getCheckOnLogin()
{
	return this.checkOnLogin == null ? false : this.checkOnLogin;
}

@Override
public void setCheckInBackground(boolean checkInBackground) throws PropertyValidationException
{
	this.checkInBackground = checkInBackground;
}

@Override
public boolean getCheckInBackground()
{
	return this.checkInBackground == null ? false : this.checkInBackground;
}

@Override
@Required
@ValidateString(maxLength = MAX_ACCOUNT_DISPLAY_NAME_LENGTH, minLength = 1)
public void setAccountDisplayName(String accountDisplayName) throws PropertyValidationException
{
	this.accountDisplayName = accountDisplayName;
}

@Override
public String getAccountDisplayName()
{
	return this.accountDisplayName == null ? "" : this.accountDisplayName;
}

@Override
public Date getLastReceived()
{
	return lastReceived;
}

@Override
public void setLastReceived(Date lastReceived)
{
	this.lastReceived = lastReceived;
}

@Override
public Date getLastSent()
{
	return lastSent;
}

@Override
public void setLastSent(Date lastSent)
{
	this.lastSent = lastSent;
}

@Override
@ValidateString(maxLength = MAX_STATUS_LENGTH, minLength = 0)
public void setStatus(EmailAccountSettingsStatus status) throws PropertyValidationException
{
	this.status = status;
}

@Override
public EmailAccountSettingsStatus getStatus()
{
	return status;
}

@Override
@ValidateString(maxLength = MAX_STATUS_DETAILS_LENGTH, minLength = 0)
public void setStatusDetails(String statusDetails) throws PropertyValidationException
{
	this.statusDetails = statusDetails;
}

@Override
public String getStatusDetails()
{
	return this.statusDetails == null ? "" : this.statusDetails;
}

@Override
public Date getStatusUpdated()
{
	return statusUpdated;
}

@Override
public void setStatusUpdated(Date statusUpdated) throws PropertyValidationException
{
	this.statusUpdated = statusUpdated;
}

@Override
public IMAPFoldersInfo getIMAPFoldersInfo()
{
	return imapFolderHistory;
}

@Override
public void setIMAPFoldersInfo(IMAPFoldersInfo imapFolderHistory)
{
	this.imapFolderHistory = imapFolderHistory;
}

@Override
public EmailReceivingServerType getReceivingServerType()
{
	if (this.receivingServerType == null)
	{
		// Fall back to the configured default, resolved once and cached
		if (defaultConfiguredServerType == null)
		{
			// Reads the core config property Mail.Default.ReceivingServerType, with POP3 as the
			// fallback when the property is unset.
			String config = PropertyRegistry.getCoreConfigs().getProperty("Mail.Default.ReceivingServerType",
					EmailReceivingServerType.POP3.toString());
			try
			{
				// valueOf matches constant names exactly and is case-sensitive. A value such as
				// pop3 in lowercase therefore throws and drops to the catch, giving POP3.
				defaultConfiguredServerType = EmailReceivingServerType.valueOf(config);
			}
			catch (Exception e)
			{
				defaultConfiguredServerType = EmailReceivingServerType.POP3;
			}
		}
		// The field itself stays null, so the default is reported but never stored on this
		// instance.
		return defaultConfiguredServerType;
	}
	return this.receivingServerType;
}

@Override
public void setReceivingServerType(EmailReceivingServerType receivingServerType)
{
	this.receivingServerType = receivingServerType;
}

@Override
public int getMaxDownloadLimit()
{
	if (maxDownloadLimit == null)
	{
		// An unset limit reads as 25. A set value, including 0 or a negative number, is returned
		// as stored.
		return 25;
	}
	return maxDownloadLimit;
}

@Override
public void setMaxDownloadLimit(int maxDownloadLimit)
{
	this.maxDownloadLimit = maxDownloadLimit;
}

@Override
public List<String> getMailFolders()
{
	// Creates and keeps the list on first read, so items added to the returned list stay on this
	// entity. setMailFolders replaces the reference as given.
	if (this.mailFolders == null)
	{
		this.mailFolders = new ArrayList<String>();
	}
	return this.mailFolders;
}

@Override
public void setMailFolders(List<String> mailFolders)
{
	this.mailFolders = mailFolders;
}

/**
 * Sets the lastUpdated attribute of the EmailAccountSettings object
 * 
 * @param lastUpdated The new lastUpdated value
 * @throws PropertyValidationException
 */
@Override
public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
{
	this.lastUpdated = lastUpdated;
}

/**
 * Gets the lastUpdated attribute of the EmailAccountSettings object
 * 
 * @return The lastUpdated value
 */
@Override
public Date getLastUpdated()
{
	return this.lastUpdated;
}

@Override
public IEmailAccountSettingsKey getKey()
{
	// Builds a new key from the raw fields, so an unset user id or address stays null in the key
	// even though the getters report empty strings.
	return new EmailAccountSettingsKey(userId, emailAddress);
}

@Override
public void setKeyProperties(IEmailAccountSettingsKey key)
{
	// Copies both key parts straight into the fields, bypassing the annotated setters. A null key
	// throws NullPointerException.
	this.userId = key.getUserId();
	this.emailAddress = key.getEmailAddress();
}

public String getId()
{
	return id;
}

public void setId(String id)
{
	this.id = id;
}

// Returns the data type under which process data holds instances, typed by the
// IEmailAccountSettings interface name.
public IApplicationProcessDataType getEntityDataType()
{
	return ENTITY_DATA_TYPE;
}

@Override
public QName getEntityQName()
{
	return ENTITY_QNAME;
}
}
