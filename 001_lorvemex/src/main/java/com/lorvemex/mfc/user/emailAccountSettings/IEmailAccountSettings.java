/*
 * Contract for an email account settings entity keyed by IEmailAccountSettingsKey. It covers
 * identity fields, checking flags, display name, send and receive dates, a status with details and
 * update time, IMAP folder info, receiving server type, download limit and folder list. Setters
 * that may reject a value declare PropertyValidationException. The send and receive date, folder
 * info, server type, limit and folder list setters declare none.
 */
package com.lorvemex.mfc.user.emailAccountSettings;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.mail.EmailReceivingServerType;
import com.lorvemex.core.mail.IMAPFoldersInfo;

import java.util.Date;
import java.util.List;

/*
 * Defines all the operations available for EmailAccountSettings
 */
public interface IEmailAccountSettings extends IKeyedEntity<IEmailAccountSettingsKey>
{
	/**
	 * Property names that match the entity's field names, for code that refers to fields by name.
	 */
	public final static String PROPERTY_USER_ID = "userId";
	public final static String PROPERTY_EMAIL_ADDRESS = "emailAddress";
	public final static String PROPERTY_STATUS = "status";

	public void setUserId(String userId) throws PropertyValidationException;

	public String getUserId();

	public void setEmailAddress(String emailAddress) throws PropertyValidationException;

	public String getEmailAddress();

	public void setCheckOnLogin(boolean checkOnLogin) throws PropertyValidationException;

	public boolean getCheckOnLogin();
	
	public void setCheckInBackground(boolean checkInBackground) throws PropertyValidationException;

	public boolean getCheckInBackground();

	public void setAccountDisplayName(String accountDisplayName) throws PropertyValidationException;

	public String getAccountDisplayName();

	public Date getLastReceived();

	public void setLastReceived(Date lastReceived);

	public Date getLastSent();

	public void setLastSent(Date lastSent);

	public void setStatus(EmailAccountSettingsStatus status) throws PropertyValidationException;

	public EmailAccountSettingsStatus getStatus();

	public void setStatusDetails(String statusDetails) throws PropertyValidationException;

	public String getStatusDetails();

	public Date getStatusUpdated();

	public void setStatusUpdated(Date statusUpdated) throws PropertyValidationException;

	public IMAPFoldersInfo getIMAPFoldersInfo();

	public void setIMAPFoldersInfo(IMAPFoldersInfo imapFoldersInfo);

	/**
	 * The implementation substitutes a configured default when no type has been set.
	 */
	public EmailReceivingServerType getReceivingServerType();

	public void setReceivingServerType(EmailReceivingServerType receivingServerType);

	/**
	 * The implementation reports 25 when no limit has been set.
	 */
	public int getMaxDownloadLimit();

	public void setMaxDownloadLimit(int maxDownloadLimit);

	public List<String> getMailFolders();

	public void setMailFolders(List<String> mailFolders);

	public void setLastUpdated(Date lastUpdated) throws PropertyValidationException;

	public Date getLastUpdated();

}
