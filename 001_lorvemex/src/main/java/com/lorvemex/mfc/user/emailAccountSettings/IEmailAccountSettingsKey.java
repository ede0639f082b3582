/*
 * Contract for the two-part key of an email account settings record, user id plus email address,
 * with setters that may reject values through PropertyValidationException.
 */
package com.lorvemex.mfc.user.emailAccountSettings;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IEmailAccountSettingsKey extends IEntityKey
{

	public static final String PROPERTY_USER_ID = "userId";
	public static final String PROPERTY_EMAIL_ADDRESS = "emailAddress";

	public void setUserId(String userId) throws PropertyValidationException;
	public String getUserId();

	public void setEmailAddress(String emailAddress) throws PropertyValidationException;
	public String getEmailAddress();

}
