/*
 * Holds one set of credentials for a remote account, identified by credentials id, location key
 * and optional device key, and keeps its password and extra property values encrypted in its XML
 * form. Before JAXB writes it, beforeMarshal calls encrypt, which moves the clear password into
 * encryptedPassword using either the system key or the shared encryptor (whose key id is saved in
 * keyId), then serializes the property value map and encrypts it into encryptedPropertyValues.
 * After JAXB reads it, afterUnmarshal decrypts those bytes back into propertyValues and merges any
 * legacy string properties into that map. The password is decrypted only when getPassword is
 * called. Failures along these paths are kept in propertyEncryptionException as well as being
 * thrown or logged.
 */
package com.lorvemex.mfc.accountCredentials;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.EntityEncryptorManager;
import com.lorvemex.core.cryptography.IEntityEncryptor;
import com.lorvemex.core.entities.IEncryptingEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyEncryptionException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.core.utilities.IStringPropertyValue;
import com.lorvemex.core.utilities.IStringValueMap;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.MapEntry;
import com.lorvemex.core.utilities.PropertyValueMap;
import com.lorvemex.core.utilities.StringPropertyValue;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.StringValueMap;
import com.lorvemex.core.utilities.XMLException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * FIELD access makes JAXB read and write the fields directly, so the setters and their validation
 * annotations are not involved in XML binding. propOrder fixes the element order, and JAXB
 * requires it to name every mapped field, so a new non-transient field must be added to this list
 * as well.
 */
@XmlAccessorType(value=XmlAccessType.FIELD)
@XmlType(name="AccountCredentials",namespace="http://www.lorvemex.com/retail", 
propOrder = { "accountCredentialsId", "locationKey","deviceKey", "accountType", "accountQualifier","name", "isLive", "userId", "password", "encryptedPassword", "keyId", "useSystemKey", "accountId", "properties", "lastUpdated", "encryptedPropertyValues", 
"preferSignedOnUserCredentials" })
@XmlRootElement(name="accountCredentials", namespace="http://www.lorvemex.com/retail")
public class AccountCredentials implements IAccountCredentials, ITimestampedEntity, IEncryptingEntity
{
    private static final Logger logger = Logger.getLogger(AccountCredentials.class);
    
    private static final long serialVersionUID = 1L; // Stores the serial version for this object to enable versioning
    
    // Entity constants
    public static final String ENTITY_NAME = "accountCredentials";
    // AccountCredentialsDBServer returns this QName as its server QName, and AccountCredentialsKey
    // returns it as its keyed entity QName, so the server, the key and the entity all resolve to
    // the same name.
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.AccountCredentials";
    // The data type is registered under the IAccountCredentials interface name, not under this
    // implementation class.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IAccountCredentials.class.getName());

    
    // Field length constants
    public final static int MAX_ACCOUNT_CREDENTIALS_ID_LENGTH = 20; 
    public final static int MAX_NAME_LENGTH = 40;
    public final static int MAX_ACCOUNT_TYPE_LENGTH = 20;
    public final static int MAX_USER_ID_LENGTH = 50;
    public final static int MAX_PASSWORD_LENGTH = 50;       // this is length of unencrypted password
    public final static int MAX_ACCOUNT_ID_LENGTH = 50;

    public final static int MAX_LOCATION_ID_LENGTH = 20;

    // The element is marked required in the schema, but the field itself may still be null in
    // memory; getAccountCredentialsId turns null into an empty string, while getKey passes the raw
    // value on.
    @XmlElement(required=true)
    private String accountCredentialsId = null;

    // The element is written as locationId and bound to the concrete LocationKey class, because
    // JAXB cannot instantiate an interface type. The field starts non-null.
    @XmlElement(name="locationId", type=LocationKey.class)
    private ILocationKey locationKey = new LocationKey();

    // This field starts null, and JAXB omits null elements, so no deviceId element is written
    // until a device key is set or getDeviceKey has created a default one.
    @XmlElement(name="deviceId", type=DeviceKey.class)
    private IDeviceKey deviceKey = null;

    private String name = null;
    private String accountType = null;
    // A Boolean is used so that an absent value stays distinguishable from false; getIsLive
    // reports a missing value as false.
    private Boolean isLive = null;
    private String userId = null;
    // This is the clear-text password. A successful encrypt sets it to null, so only
    // encryptedPassword is written. When no cryptography keys are defined, encrypt leaves it set,
    // and it is written as it stands.
    private String password = null;
    // decrypt reads this ciphertext only while password is empty. setPassword clears it, so an
    // older ciphertext cannot be decrypted over a newly set value.
    private byte[] encryptedPassword = null;
    // This is the identifier that the encryptor reports right after encrypting, and it is passed
    // back to encryptor.decrypt. The system-key path neither sets nor reads it.
    private String keyId;
    // convertStringPropertiesToPropertyValues also forces this flag to true on records that were
    // loaded with legacy properties.
    @XmlElement(name="system")
    private Boolean useSystemKey = null; // if true encrypt/decrypt with system key otherwise use application specific key
    // Being transient, a recorded failure is never written to XML and does not survive a reload.
    @XmlTransient
    private PropertyEncryptionException propertyEncryptionException = null; // stores the last encryption/decryption exception
    private String accountId = null;    // Uniquely, identifies the user within the remote system/application

    // This is a visual indicator of what other pieces of data must be present on the account in order to function 
    private String accountQualifier = null;
    
    // This legacy string map is still bound to XML so that older documents can be read.
    // afterUnmarshal moves its entries into propertyValues and then empties it.
    @Deprecated
    private IStringValueMap properties = new StringValueMap();  // kept for backwards compatibility

    // This map is not written directly. beforeMarshal serializes and encrypts it into
    // encryptedPropertyValues, and afterUnmarshal rebuilds it from there. A null map and an empty
    // map are handled differently when marshalling.
    @XmlTransient
    private PropertyValueMap propertyValues = null;     // plain text clear set of property values
    private byte[] encryptedPropertyValues = null;
    private Date lastUpdated = null;
    
    // Optional identifier that can be used for linking this record to an external reference
    @XmlTransient
    private String id = null;
    
    private Boolean preferSignedOnUserCredentials = null;
    
    // JAXB needs a no-arg constructor so that it can create instances while unmarshalling.
    public AccountCredentials()
    {
       
    }
    
    // Entity Key Properties

    @Override
    @Required
    @Key
    @ValidateString(maxLength=MAX_ACCOUNT_CREDENTIALS_ID_LENGTH, minLength=1)
    public void setAccountCredentialsId(String accountCredentialsId) throws PropertyValidationException {
        this.accountCredentialsId = accountCredentialsId;
    }

    @Override
    public String getAccountCredentialsId() {
        // Only the getter maps null to an empty string; getKey and setKeyProperties work with the
        // raw field.
        return (accountCredentialsId == null) ? "" : accountCredentialsId;
    }

    @Override
    @Key
    public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException {
        // A null argument is replaced with an empty LocationKey, so this setter never stores null.
        // setKeyProperties, however, assigns the incoming key without this guard.
        this.locationKey = (locationKey != null) ? locationKey : new LocationKey();
    }

    @Override
    public ILocationKey getLocationKey() {
        // The default LocationKey is created fresh on each call and is not stored, so changes made
        // to it are lost. getDeviceKey behaves differently and keeps the default it creates.
        return (locationKey == null) ? new LocationKey() : locationKey;
    }

    @Override
    public IDeviceKey getDeviceKey() {
        if (deviceKey == null)
        {
            // The default is stored, so after this call the entity, getKey and the XML all carry
            // an empty DeviceKey instead of null.
            deviceKey = new DeviceKey();
        }
        return deviceKey;
    }
    
    @Override
    public void setDeviceKey(IDeviceKey deviceKey) {
        // Unlike setLocationKey, this setter accepts null and stores it as given.
        this.deviceKey = deviceKey;
    }
    
    // Entity Data Storage Properties

    @ValidateString(maxLength=MAX_NAME_LENGTH, minLength=1)
    public void setName(String name) throws PropertyValidationException {
        this.name = name;
    }

    public String getName() {
        return (name == null) ?  "" : name;
    }

    @Override
    @ValidateString(maxLength=MAX_ACCOUNT_TYPE_LENGTH, minLength=1)
    public void setAccountType(String accountType) throws PropertyValidationException {
        this.accountType = accountType;
    }

    public String getAccountType() {
        return (accountType == null) ?  "" : accountType;
    }

    public void setIsLive(boolean isLive) throws PropertyValidationException {
        this.isLive = Boolean.valueOf(isLive);
    }

    public boolean getIsLive() {
        return (isLive == null) ?  false : isLive.booleanValue();
    }

    @Override
    @ValidateString(maxLength=MAX_USER_ID_LENGTH)
    public void setUserId(String userId) throws PropertyValidationException {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return (userId == null) ?  "" : userId;
    }

    @Override
    @ValidateString(maxLength=MAX_PASSWORD_LENGTH)
    public void setPassword(String password) throws PropertyValidationException {
        this.password = password;
        // Dropping the ciphertext makes the new clear value the only one: decrypt skips when
        // encryptedPassword is null, and the next marshal encrypts this value. Clearing the
        // recorded error discards any failure that belonged to the previous value.
        encryptedPassword = null;
        propertyEncryptionException = null;
    }

    @Override
    public String getPassword() {
        try {
            // Decryption uses the shared encryptor and does nothing when password already holds
            // text. A failure is caught here and not rethrown, so the caller gets an empty string.
            // To tell that apart from having no password, check getPropertyEncryptionException.
            decrypt(EntityEncryptorManager.getInstance());
        } 
        catch (PropertyEncryptionException e) {

        }
        return (password == null) ?  "" : password;
    }

    public void setUseSystemKey(boolean useSystemKey) {
        this.useSystemKey = Boolean.valueOf(useSystemKey);
    }

    public boolean getUseSystemKey() {
        return (useSystemKey != null) ? useSystemKey.booleanValue() : false;
    }

    @ValidateString(maxLength=MAX_ACCOUNT_ID_LENGTH)
    public void setAccountId(String accountId) throws PropertyValidationException {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return (accountId == null) ?  "" : accountId;
    }

    @Deprecated
    public void setProperties(IStringValueMap properties) throws PropertyValidationException {

        if(propertyValues == null) {
            propertyValues = new PropertyValueMap();
        }
        // Each legacy entry is wrapped in a StringPropertyValue that carries its own key. The
        // existing propertyValues map is added to, not replaced, and a null argument only makes
        // sure the map exists.
        if (properties != null) {
            for (Entry<String, String> entry : properties.entrySet()) {
                IStringPropertyValue stringPropertyValue = new StringPropertyValue();
                stringPropertyValue.setKey(entry.getKey());
                stringPropertyValue.setValue(entry.getValue());
                propertyValues.put(null, stringPropertyValue);
            }
        }
    }
    
    @Override
    @Deprecated
    public IStringValueMap getProperties() {

        // The result is a fresh snapshot built from propertyValues, keyed by the map keys, and
        // only string-typed values are included. Edits to the returned map do not reach this
        // entity, and the legacy properties field is not read.
        StringValueMap tempProps = new StringValueMap();
        if (propertyValues != null) {
            for (Entry<String, IPropertyValue> entry : propertyValues.entrySet()) {
                if (entry.getValue() instanceof IStringPropertyValue) {
                    tempProps.put(entry.getKey(), ((IStringPropertyValue)entry.getValue()).getValue());
                }
            }
        }
        return tempProps;
    }

    /**
     * @deprecated use the method {@link #addPropertyValue(IPropertyValue)}
     */
    @Deprecated
    public void addProperty(String name, String value) throws PropertyValidationException {
        // A null name is rejected before anything is created; a null value is accepted and stored.
        if (name == null) {
            throw new PropertyValidationException("name", null, "CannotBeNull", "CANNOT_BE_NULL");
        }
        if(propertyValues == null) {
            propertyValues = new PropertyValueMap();
        }
        IStringPropertyValue stringPropertyValue = new StringPropertyValue();
        stringPropertyValue.setKey(name);
        stringPropertyValue.setValue(value);
        propertyValues.put(null, stringPropertyValue);
    }

    @Deprecated
    public MapEntry[] getPropertiesMapEntryArray()
    {
        // Only string-typed values are included, and each entry takes its key from the value
        // itself, not from the map key. With no map at all, the result is an empty array.
        List<MapEntry> mapEntryList = new ArrayList<MapEntry>();

        if (propertyValues != null) {
            for (Entry<String, IPropertyValue> entry : propertyValues.entrySet()) {
                if (entry.getValue() instanceof IStringPropertyValue) {
                    IStringPropertyValue propertyValue = (IStringPropertyValue)entry.getValue();
                    MapEntry newMapEntry = new MapEntry();
                    newMapEntry.setKey(propertyValue.getKey());
                    newMapEntry.setValue(propertyValue.getValue());
                    mapEntryList.add(newMapEntry);
                }
            }
        }
        return mapEntryList.toArray(new MapEntry[0]);
    }
    
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException {
        this.lastUpdated = lastUpdated;
    }
    
    public Date getLastUpdated() {
        return lastUpdated;
    }

    public String getAccountQualifier() {
        // Unlike the other string getters, this one returns null when no qualifier is set.
        return accountQualifier;
    }

    @Override
    public void setAccountQualifier(String accountQualifier) {
        this.accountQualifier = accountQualifier;
    }
    
    @Override
    public void setPropertyValues(Map<String, IPropertyValue> propertyValues) {
        // A PropertyValueMap is adopted by reference, so later changes the caller makes to it show
        // up here. Any other map is copied entry by entry, which is why the argument must not be
        // null.
        if(propertyValues instanceof PropertyValueMap) {
            this.propertyValues = (PropertyValueMap)propertyValues;
        } else {
            this.propertyValues = new PropertyValueMap();
            for (Entry<String, IPropertyValue> entry : propertyValues.entrySet()) {
                this.propertyValues.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public PropertyValueMap getPropertyValues() {
        // The live map is returned, not a copy, and it is null until a map has been set or
        // created.
        return propertyValues;
    }

    @Override
    public IPropertyValue getPropertyValue(String propertyKey) {
        // This returns null when no map exists; otherwise it returns whatever the map holds for
        // that key.
        return (propertyValues != null) ? propertyValues.get(propertyKey) : null;
    }
    
    public void addPropertyValue(IPropertyValue value) {
        if (propertyValues == null) {
            propertyValues = new PropertyValueMap();
        }
        // The entry is keyed by the value's own key, so it replaces any earlier entry with the
        // same key. The value must not be null, because its key is read here.
        propertyValues.put(value.getKey(), value);
    }

    
    /**
     * @return the encryptedPropertyValues
     */
    public byte[] getEncryptedPropertyValues() {
        return encryptedPropertyValues;
    }

    /**
     * @param encryptedPropertyValues the encryptedPropertyValues to set
     */
    public void setEncryptedPropertyValues(byte[] encryptedPropertyValues) {
        // Whatever is stored here is overwritten on the next marshal if propertyValues is
        // non-empty, and cleared if propertyValues is an empty map.
        this.encryptedPropertyValues = encryptedPropertyValues;
    }

    @Override
    public IAccountCredentialsKey getKey() {
        // The key is built from the raw fields, so a null id or a null device key passes straight
        // through. The AccountCredentialsKey constructor also drops the device key when the
        // location key is null.
        return new AccountCredentialsKey(accountCredentialsId, locationKey, deviceKey);
    }

    @Override
    public void setKeyProperties(IAccountCredentialsKey key) {
        // When the argument is an AccountCredentialsKey, both of its key getters return non-null
        // defaults, so the location and device fields end up non-null even if the key never had
        // them set.
        this.accountCredentialsId = key.getAccountCredentialsId();
        this.locationKey = key.getLocationKey();
        this.deviceKey = key.getDeviceKey();
    }

    public String getId() {
        // This id is XmlTransient, so it is never written to XML and is lost on reload.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean getPreferSignedOnUserCredentials() {
        return (preferSignedOnUserCredentials != null) ? preferSignedOnUserCredentials.booleanValue() : false;
    }

    public void setPreferSignedOnUserCredentials(boolean preferSignedOnUserCredentials) {
        this.preferSignedOnUserCredentials = preferSignedOnUserCredentials;
    }


    // Entity Properties
    public IApplicationProcessDataType getEntityDataType() {
        return ENTITY_DATA_TYPE;
    }

    public QName getEntityQName() {
        return AccountCredentials.ENTITY_QNAME;
    }

    public void decrypt(IEntityEncryptor encryptor) throws PropertyEncryptionException
    {
        if (StringUtils.isEmpty(password))  // decrypt only if the password is empty
        {
            if (encryptedPassword != null)  // decryption not required if encryped property is null
            {
                // The branch must match the one encrypt used. The application-key path depends on
                // the keyId recorded at encryption time, while the system-key path ignores keyId.
                if (!getUseSystemKey()) {
                    try {
                        password = encryptor.decrypt(keyId, encryptedPassword); // decrypt the password using the encryptor
                        // A success clears any failure recorded earlier, so
                        // getPropertyEncryptionException reflects the latest attempt.
                        propertyEncryptionException = null;
                    } catch (final PropertyEncryptionException e) {
                        propertyEncryptionException = e;
                        logger.log(1000, "Decryption failed, perhaps you have not stored the keystore password", e);
                        throw e;
                    } catch (final Exception e) {
                        // Every other exception is wrapped, so callers only ever see
                        // PropertyEncryptionException. The wrapper is recorded before it is
                        // thrown.
                        propertyEncryptionException = new PropertyEncryptionException(
                                "Exception decrypting datasource password", e);
                        logger.log(1000, "Decryption failed, perhaps you have not stored the keystore password", e);
                        throw propertyEncryptionException;
                    }
                } else {
                    try {
                        // The bytes are decoded as UTF-8, which matches the UTF-8 encoding that
                        // encrypt uses on the system-key path, so the text round-trips unchanged.
                        password = new String(BaseCryptographyUtils.decryptUsingSystemKey(encryptedPassword), "UTF-8");
                        propertyEncryptionException = null;
                    } catch (CryptographyException ce) {
                        propertyEncryptionException = new PropertyEncryptionException(ce, ce.getErrorCode(), "Failed to decrypt datasource password using system key");
                        logger.log(1000, "", propertyEncryptionException);
                        throw propertyEncryptionException;
                    } catch (Exception e) {
                        propertyEncryptionException = new PropertyEncryptionException(
                                "Failed to decrypt datasource password using system key", e);
                        logger.log(1000, "", propertyEncryptionException);
                        throw propertyEncryptionException;
                    }
                }
            }
        }
    }

    // A successful call consumes the clear password and sets it to null, so getPassword has to
    // decrypt it again afterwards. A null password leaves encryptedPassword untouched, which is
    // what keeps an already encrypted record encrypted across repeated marshals. A success does
    // not clear propertyEncryptionException.
    public void encrypt(IEntityEncryptor encryptor) throws PropertyEncryptionException
    {
        // encrypt the password if it has not been set null
        if (password != null) {
            if (!getUseSystemKey()) {
                try {
                    encryptedPassword = encryptor.encrypt(password);
                    // get the keyId used to encrypt
                    keyId = encryptor.getKeyId();
                    password = null;
                } catch (final CryptographyException e) {
                    encryptedPassword = null;
                    // A missing-keys error is tolerated: the password stays in clear text,
                    // encryptedPassword stays null and nothing is recorded. Any other error code
                    // is recorded and then rethrown in wrapped form.
                    if (!e.getErrorCode().equals("ERROR_CODE_NO_KEYS_DEFINED")) {
                        propertyEncryptionException = new PropertyEncryptionException(
                                "CryptographyException encrypting datasource password", e);
                        throw new PropertyEncryptionException(e);
                    } else {
                        // this is a special case where the server can start up with no defined keys so we should not treat this as an error because
                        //  we have not attempted to encrypt the data - it is just clear text and we will not encrypt in this case but mark as clear text
                        logger.log(600, "No cryptography keys defined, encryption of datasource password will not happen", e);
                    }
                } catch (final PropertyEncryptionException e) {
                    encryptedPassword = null;
                    // Keys are treated as missing only when the cause is an XMLException carrying
                    // the missing-keys code; any other PropertyEncryptionException is recorded and
                    // rethrown unchanged.
                    if (!(e.getCause() instanceof XMLException)
                            || !((XMLException) e.getCause()).getErrorCode().equals(
                                    "ERROR_CODE_NO_KEYS_DEFINED")) {
                        propertyEncryptionException = e;
                        throw e;
                    } else {
                        // this is a special case where the server can start up with no defined keys so we should not treat this as an error because
                        //  we have not attempted to encrypt the data - it is just clear text and we will not encrypt in this case but mark as clear text
                        logger.log(600, "No cryptography keys defined, encryption of datasource password will not happen", e);
                    }
                }
            } else {
                try {
                    // UTF-8 is used so that decrypt's UTF-8 decoding returns the same text. keyId
                    // is left as it was on this path.
                    encryptedPassword = BaseCryptographyUtils.encryptUsingSystemKey(password.getBytes(StandardCharsets.UTF_8));
                    password = null;
                } catch (CryptographyException ce) {
                    encryptedPassword = null;
                    propertyEncryptionException = new PropertyEncryptionException(ce, ce.getErrorCode(), "Failed to encrypt datasource password using system key");
                    logger.log(1000, "", propertyEncryptionException);
                    throw propertyEncryptionException;
                } catch (Exception e) {
                    encryptedPassword = null;
                    propertyEncryptionException = new PropertyEncryptionException(
                                "Failed to decrypt datasource password using system key", e);
                    logger.log(1000, "", propertyEncryptionException);
                    throw propertyEncryptionException;
                }
            }    
        } 
    }

    private void encryptPropertyValues(IEntityEncryptor encryptor) throws PropertyEncryptionException {
        try {
            // The entire map is serialized, non-string values included, and encrypted as a single
            // block with the given encryptor. The same true flag is also passed to decryptData in
            // decryptPropertyValues.
            String serializedPropertyValues = XMLSerializerUtil.getInstance().getXML(this.propertyValues);
            this.encryptedPropertyValues = BaseCryptographyUtils.encryptData(encryptor, true, serializedPropertyValues);
        } catch (XMLSerializationException e) {
            propertyEncryptionException = new PropertyEncryptionException(
                    "Failed to serialize property value map", e);
            logger.log(1000, "", propertyEncryptionException);
            throw propertyEncryptionException;
        }
    }
    
    private void decryptPropertyValues(IEntityEncryptor encryptor) throws PropertyEncryptionException {
        try {
            String decryptedXml = BaseCryptographyUtils.decryptData(encryptor, true, this.encryptedPropertyValues);
            // The decrypted map replaces the current propertyValues completely. The cast requires
            // the decrypted XML to describe a PropertyValueMap.
            this.propertyValues = (PropertyValueMap) XMLDeserializerUtil.getInstance().createFromXML(decryptedXml);
        } catch (XMLParseException e) {
            propertyEncryptionException = new PropertyEncryptionException(
                    "Failed to deserialize encrypted property values", e);
            logger.log(1000, "", propertyEncryptionException);            
            throw propertyEncryptionException;
        }
    }
 
    // This runs after decryption in afterUnmarshal, so a legacy entry overrides a decrypted entry
    // with the same key. For example, legacy {a=1} over decrypted {a=0, b=2} gives {a=1, b=2}.
    // With no legacy entries it changes nothing, including useSystemKey.
    private void convertStringPropertiesToPropertyValues() {
        // if the properties are not empty then convert to PropertyValue
        if(properties == null || properties.isEmpty()) {
            return;
        } 
        
        // lazily create
        if(propertyValues == null) {
            propertyValues = new PropertyValueMap();
        }
        
        for (Entry<String, String> entry : properties.entrySet()) {
            IStringPropertyValue value = new StringPropertyValue();
            value.setKey(entry.getKey());
            value.setValue(entry.getValue());
            propertyValues.put(entry.getKey(), value);
        }
        // the legacy entries now stand in propertyValues, so they are not written again
        properties.clear();
        
        // change the old properties to use the system key
        useSystemKey = true;
        
    }

    /**
     * @return the propertyEncryptionException
     */
    public PropertyEncryptionException getPropertyEncryptionException() {
        // This holds the last recorded failure. setPassword and a successful decrypt clear it; a
        // successful encrypt does not.
        return propertyEncryptionException;
    }

    /**
     * @param propertyEncryptionException the propertyEncryptionException to set
     */
    public void setPropertyEncryptionException(PropertyEncryptionException propertyEncryptionException) {
        this.propertyEncryptionException = propertyEncryptionException;
    }
    
    // JAXB calls this callback before the entity is written. It changes the entity itself: once
    // encryption succeeds, the clear password is no longer held in memory.
    protected void beforeMarshal(Marshaller m) throws PropertyEncryptionException {
        // encrypt the password property into the encryptedPassword property
        encrypt(EntityEncryptorManager.getInstance());
        
        // With no property values map, encryptedPropertyValues keeps its previous contents and is
        // written unchanged; an emptied map writes none.
        if(propertyValues != null && !propertyValues.isEmpty())
        { // if we have any property values        
            // serialize and encrypt them
            encryptPropertyValues(EntityEncryptorManager.getInstance());
        }
        else if(propertyValues != null)
        {
            // Clearing the old ciphertext here means that values removed from the map do not come
            // back when the record is loaded again.
            encryptedPropertyValues = null;
        }
    }

    // JAXB calls this callback after the fields have been filled from XML. The password is not
    // decrypted here; that waits until getPassword is called.
    protected void afterUnmarshal(Unmarshaller u, Object parent) throws PropertyEncryptionException {
        if(encryptedPropertyValues != null) 
        {
            // We have encrypted values so decrypt them
            decryptPropertyValues(EntityEncryptorManager.getInstance());
        }
    
        // call the convert method
        convertStringPropertiesToPropertyValues();
    }


}
