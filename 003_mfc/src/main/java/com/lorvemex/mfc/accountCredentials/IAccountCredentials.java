package com.lorvemex.mfc.accountCredentials;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.core.utilities.IStringValueMap;
import com.lorvemex.core.utilities.MapEntry;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;

import java.util.Map;

/**
 * Account credentials entity, identified by an IAccountCredentialsKey and timestamped. Values can
 * be held in two stores: the older string properties map, and the property-values map that is
 * written out encrypted. Once the property-values map is in use, updates made through the older
 * properties methods are ignored. When getUseSystemKey() is true, values are stored by System
 * Settings rather than in this entity. An empty account qualifier means the default account.
 */
public interface IAccountCredentials extends IKeyedEntity<IAccountCredentialsKey>, ITimestampedEntity {

	/**
	 * Property names used to address fields by string. They must match the accessor names, so
	 * renaming a getter or setter without changing the matching name here breaks lookups.
	 */
	public final static String PROPERTY_ACCOUNT_CREDENTIALS_ID = "accountCredentialsId";
	/**
	 * A dotted path into the location key, not a top-level field. IAccountCredentialsKey names the
	 * whole key as "locationKey" instead.
	 */
	public final static String PROPERTY_LOCATION_ID = "locationKey.locationId";
	/**
	 * A dotted path into the device key, in the same form as the location path above.
	 */
	public final static String PROPERTY_DEVICE_ID = "deviceKey.deviceId";
	public final static String PROPERTY_NAME = "name";
	public final static String PROPERTY_ACCOUNT_TYPE = "accountType";
	/**
	 * Named "isLive" to match getIsLive/setIsLive, not "live".
	 */
	public final static String PROPERTY_IS_LIVE = "isLive";
	// Known string values of the account type field
	public final static String ACCOUNT_TYPE_PAYPAL = "PayPal";
	/**
	 * Account types are matched as exact strings, so case and spacing count. For example, "Premier
	 * TaxFree" contains a space.
	 */
	public final static String ACCOUNT_TYPE_GLOBAL_BLUE = "GlobalBlue";
	public final static String ACCOUNT_TYPE_GIVEX = "Givex";
	public final static String ACCOUNT_TYPE_PREMIER_TAXFREE = "Premier TaxFree";
	public final static String ACCOUNT_TYPE_WEBSERVICE = "WebService";
	/**
	 * The stored value is "DOWNLOAD_SITE", which differs from the constant's name. Changing the
	 * string changes which stored records match.
	 */
	public final static String ACCOUNT_TYPE_LORVEMEX_DOWNLOAD = "DOWNLOAD_SITE";
	public final static String ACCOUNT_TYPE_OTHER = "Other";
	
	/**
	 * @param accountCredentialsId The accountCredentialsId to set.
	 */
	public void setAccountCredentialsId(String accountCredentialsId) throws PropertyValidationException;

	/**
	 * @return Returns the accountCredentialsId.
	 */
	public String getAccountCredentialsId();

	/**
	 * @param locationKey The locationKey to set.
	 */
	public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;

	/**
	 * @return Returns the locationKey.
	 */
	public ILocationKey getLocationKey();

	
	/**
	 * Unlike the location key, the device key has no PROPERTY constant for the whole key. Only its
	 * deviceId is named, through PROPERTY_DEVICE_ID.
	 */
	public IDeviceKey getDeviceKey();
	
	/**
	 * Unlike the other setters here, this one declares no PropertyValidationException.
	 */
	public void setDeviceKey(IDeviceKey deviceKey);

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) throws PropertyValidationException;

	/**
	 * @return Returns the name.
	 */
	public String getName();

	/**
	 * @param accountType The accountType to set.
	 */
	public void setAccountType(String accountType) throws PropertyValidationException;

	/**
	 * @return Returns the accountType.
	 */
	public String getAccountType();

	/**
	 * @param isLive The isLive to set.
	 */
	public void setIsLive(boolean isLive) throws PropertyValidationException;

	/**
	 * @return Returns the isLive.
	 */
	public boolean getIsLive();

	/**
	 * @param userId The userId to set.
	 */
	public void setUserId(String userId) throws PropertyValidationException;

	/**
	 * @return Returns the userId.
	 */
	public String getUserId();

	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) throws PropertyValidationException;

	/**
	 * @return Returns the password.
	 */
	public String getPassword();

	/**
	 * @param accountId The accountId to set.
	 */
	public void setAccountId(String accountId) throws PropertyValidationException;

	/**
	 * @return Returns the accountId.
	 */
	public String getAccountId();

	/**
	 * @param properties The properties to set.
	 */
	public void setProperties(IStringValueMap properties) throws PropertyValidationException;

	/**
	 * @return Returns the properties.
	 */
	public IStringValueMap getProperties();

	/**
	 * Adds a generic property.
	 * @param key
	 * @param value
	 * @throws PropertyValidationException
	 */
	public void addProperty(String key, String value) throws PropertyValidationException;

	/**
	 * @return an array of MapEntry objects (e.g. for XML serialisation), derived
	 * from the properties map
	 */
	public MapEntry[] getPropertiesMapEntryArray();

	/**
	 * Sets the parameterValue of this entity to use the appropriate credential provided globally.
	 *
	 * @param value If false setting values on a Credentials entity will store the value in this entity, otherwise they will be
	 *              stored by System Settings
	 */
	public void setUseSystemKey(boolean value);

	/**
	 * Gets whether this entity uses the appropriate credential provided globally.
	 *
	 * @return if false setting values on a Credentials entity will store the value in this entity, otherwise they will be
	 *              stored by System Settings
	 */
	public boolean getUseSystemKey();


	/**
	 * Set the account qualifier
	 *
	 * @param qualifier The qualifier (e.g. a currency code) to which this account
	 * relates, or empty for default.
	 */
	public void setAccountQualifier(String qualifier);

	/**
	 * Get the account qualifier
	 *
	 * @return The qualifier (e.g. a currency code), or an empty string for the default
	 */
	public String getAccountQualifier();

	/**
	 * The property values map, which is a map of String -> IPropertyValue, and
	 * is persisted in the encryptedPropertyValues array when written to JAXB/XML.
	 * This supports new encompassing properties, which encrypt any values presented.
	 * WARNING: If you use this then the old 'properties' field will be redundant
	 * and cleared elsewhere. However the old 'properties' data is still available
	 * in case you need it, but updating using the old 'properties' method will be
	 * ignored!
	 */
	public Map<String, IPropertyValue> getPropertyValues();

	/**
	 * Set the whole map of property values at once
	 * WARNING: If you use this then the old 'properties' field will be redundant
	 * and cleared elsewhere. However the old 'properties' data is still available
	 * in case you need it, but updating using the old 'properties' method will be
	 * ignored!
	 */
	public void setPropertyValues(Map<String, IPropertyValue> propertyValues);

	/**
	 * Set the value of a property
	 * WARNING: If you use this then the old 'properties' field will be redundant
	 * and cleared elsewhere. However the old 'properties' data is still available
	 * in case you need it, but updating using the old 'properties' method will be
	 * ignored!
	 */
	public void addPropertyValue(IPropertyValue value);

	/**
	 * Get the value of a property
	 * WARNING: If you use this then the old 'properties' field will be redundant
	 * and cleared elsewhere. However the old 'properties' data is still available
	 * in case you need it, but updating using the old 'properties' method will be
	 * ignored!
	 * @param key The property key
	 * @return the value of the property
	 */
	public IPropertyValue getPropertyValue(String key);

	/**
	 * Set the byte array containing the encrypted property values
	 * WARNING: If you use this then the old 'properties' field will be redundant
	 * and cleared elsewhere. However the old 'properties' data is still available
	 * in case you need it, but updating using the old 'properties' method will be
	 * ignored!
	 * @param encryptedPropertyValues New data
	 */
	public void setEncryptedPropertyValues(byte[] encryptedPropertyValues);

	/**
	 * Get the byte array containing the encrypted property values
	 * WARNING: If you use this then the old 'properties' field will be redundant
	 * and cleared elsewhere. However the old 'properties' data is still available
	 * in case you need it, but updating using the old 'properties' method will be
	 * ignored!
	 * @return The encrypted property values
	 */
	public byte[] getEncryptedPropertyValues();

	/**
	 * Configure whether these credentials should take priority over other, matching
	 * credentials if a SignOnUser interacting with the system has his own set of credentials.
	 * @param preferSignedOnUserCredentials Flag to indicate whether these credentials
	 *        should take priority over other matching credentials that can be matched
	 *        to a signed on user.
	 */
	public void setPreferSignedOnUserCredentials(boolean preferSignedOnUserCredentials);

	/**
	 * Get the preference for using these credentials in the event that another set of
	 * credential can be matched to a signed on user.
	 * @return The preference for these credentials
	 * @see #setPreferSignedOnUserCredentials(boolean)
	 */
	public boolean getPreferSignedOnUserCredentials();
	
}
