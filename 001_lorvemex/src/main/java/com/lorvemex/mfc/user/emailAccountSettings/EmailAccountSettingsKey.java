/*
 * Composite key that identifies an email account settings record by user id and email address,
 * serialized as XML attributes. The setters flag the key dirty through the base class, while the
 * two-argument constructor assigns both parts without doing so. getComponents exposes the parts as
 * name and value pairs.
 */
package com.lorvemex.mfc.user.emailAccountSettings;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailAccountSettingsKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "emailAccountSettingsKey", namespace = "http://www.lorvemex.com/retail")
public class EmailAccountSettingsKey extends BaseEntityComplexKey implements IEmailAccountSettingsKey
{

private static final long serialVersionUID = 1L;

public static final String ENTITY_NAME = "emailAccountSettingsKey";
public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.EmailAccountSettingsKey";

@XmlAttribute
private String userId = null;

@XmlAttribute
private String emailAddress = null;

public EmailAccountSettingsKey()
{
	super();
}

public EmailAccountSettingsKey(String userId, String emailAddress)
{
	super();
	this.userId = userId;
	this.emailAddress = emailAddress;
}

@Override
public QName getKeyedEntityQName()
{
	// Names the keyed entity, EmailAccountSettings, whereas getEntityQName names this key type
	// itself.
	return EmailAccountSettings.ENTITY_QNAME;
}

@Override
@Required
@Key
@ValidateString(maxLength = EmailAccountSettings.MAX_USER_ID_LENGTH, minLength = 1)
public void setUserId(String userId) throws PropertyValidationException
{
	this.userId = userId;
	markDirty();
}

@Override
public String getUserId()
{
	// Returns the raw field, so unlike EmailAccountSettings.getUserId it can return null.
	return userId;
}

@Override
@Required
@Key
@ValidateString(maxLength = EmailAccountSettings.MAX_EMAIL_ADDRESS_LENGTH, minLength = 1)
public void setEmailAddress(String emailAddress) throws PropertyValidationException
{
	this.emailAddress = emailAddress;
	markDirty();
}

@Override
public String getEmailAddress()
{
	return emailAddress;
}

public String[][] getComponents()
{
	// Pairs are ordered userId then emailAddress, and a value stays null when that part is unset.
	String[][] components = {
			{ "userId", userId },
			{ "emailAddress", emailAddress } };
	return components;
}

public QName getEntityQName()
{
	return ENTITY_QNAME;
}
}
