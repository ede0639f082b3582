package com.lorvemex.mfc.device;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.EntityEncryptorManager;
import com.lorvemex.core.cryptography.IEntityEncryptor;
import com.lorvemex.core.entities.IEncryptingEntity;
import com.lorvemex.core.entities.PropertyEncryptionException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLException;
import com.lorvemex.core.validators.ValidateString;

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
 * Implementation of the IDataSource interface.
 * @see IDataSource
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataSource"
        , namespace = "http://www.lorvemex.com/retail"
        , propOrder = {
            "url"
            ,"driverClassName"
            ,"username"
            ,"password"
            ,"encryptedPassword"
            ,"keyId"
            ,"useSystemKey"
        }
)
@XmlRootElement(name="dataSource", namespace = "http://www.lorvemex.com/retail")
public class DataSource implements IDataSource, IEncryptingEntity {

    private static final Logger logger = Logger.getLogger(DataSource.class);

    /**
     * DataSource construction with defaults.
     */
    public DataSource() {
        super();
    }

    /**
     * DataSource construction with defaults and specific system key flag.
     * @param useSystemKey Set if the default system key should be used
     */
    public DataSource(boolean useSystemKey) {
        // Only the key-choice flag is set; every other field stays null.
        this.setUseSystemKey(useSystemKey);
    }

    /**
     * {@inheritDoc}
     */
    @ValidateString(
            maxLength=DataSource.MAX_DRIVER_CLASS_NAME_LENGTH
            ,minLength=1)
    public void setDriverClassName(String driverClassName) throws PropertyValidationException {
        this.driverClassName = driverClassName;
    }

    /**
     * {@inheritDoc}
     */
    public String getDriverClassName() {
        // Unset string fields read as empty strings, never null.
        return (this.driverClassName == null) ? "" : this.driverClassName;
    }

    /**
     * {@inheritDoc}
     */
    @ValidateString(
            maxLength=DataSource.MAX_URL_LENGTH
            ,minLength=1)
    public void setURL(String url) throws PropertyValidationException {
        this.url = url;
    }

    /**
     * {@inheritDoc}
     */
    public String getURL() {
        return (this.url == null) ? "" : this.url;
    }

    /**
     * {@inheritDoc}
     */
    @ValidateString(
            maxLength=DataSource.MAX_USERNAME_LENGTH
            ,minLength=1)
    public void setUsername(String username) throws PropertyValidationException {
        this.username = username;
    }

    /**
     * {@inheritDoc}
     */
    public String getUsername() {
        return (this.username == null) ? "" : this.username;
    }

    /**
     * {@inheritDoc}
     */
    @ValidateString(
            maxLength=DataSource.MAX_PASSWORD_LENGTH
            ,minLength=1)
    public void setPassword(String password) throws PropertyValidationException {
        // Drops the old ciphertext so the two copies never disagree. decrypt cannot later bring
        // back the previous password.
        this.password = password;
        this.encryptedPassword = null;
        this.propertyEncryptionException = null;
    }

    /**
     * {@inheritDoc}
     */
    public String getPassword() {
        // Decrypts lazily with the shared encryptor. On failure the error is only recorded in
        // propertyEncryptionException, and this returns "". Callers must check that exception to
        // tell a failure from an empty password.
        try {
            // Ensure password has been decrypted
            decrypt(EntityEncryptorManager.getInstance());
        } catch (PropertyEncryptionException e) {
            // Ignored, the failure is kept in propertyEncryptionException
        }
        return (this.password == null) ? "" : this.password;
    }

    /**
     * {@inheritDoc}
     */
    public void setUseSystemKey(boolean useSystemKey) {
        this.useSystemKey = useSystemKey;
    }

    /**
     * {@inheritDoc}
     */
    public boolean getUseSystemKey() {
        // An unset flag means the keystore path, not the system key.
        return (this.useSystemKey != null) ? this.useSystemKey : false;
    }

    /**
     * Entity name of entity as it appears in an XML document.
     */
    public static final String ENTITY_NAME = "dataSource";

    /**
     * Qualified entity name of entity as it appears in an XML document.
     */
    public static final QName ENTITY_QNAME= new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /**
     * Data type of datasource entity.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.device.DataSource";
    /**
     * Data type of datasource entity.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
            new ApplicationProcessDataType(
                    ENTITY_DATA_TYPE_NAME
                    , IDataSource.class.getName());

    /**
     * {@inheritDoc}
     */
    public IApplicationProcessDataType getEntityDataType() {
        return ENTITY_DATA_TYPE;
    }

    /**
     * {@inheritDoc}
     */
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * {@inheritDoc}
     */
    public void decrypt(IEntityEncryptor encryptor) throws PropertyEncryptionException {

        // Runs only when there is no plain password but there is ciphertext, so repeat calls after
        // a success do nothing. The ciphertext is kept alongside the decrypted value.
        if (StringUtils.isEmpty(password) && encryptedPassword != null) {
            // Plain text password not specified, but encrypted password specified so decrypt encrypted password
            if (!getUseSystemKey()) {
                // Using standard configuration of keystore to decrypt
                try {
                    // Uses the keyId recorded when the password was encrypted.
                    this.password = encryptor.decrypt(keyId, encryptedPassword);
                    propertyEncryptionException = null;
                } catch (PropertyEncryptionException e) {
                    // Catch, log and rethrow
                    propertyEncryptionException = e;
                    logger.log(1000
                            , "Decryption failed, perhaps you have not stored the keystore password"
                            , e);
                    throw e;
                } catch (Exception e) {
                    // Catch, log and rethrow
                    PropertyEncryptionException pee = new PropertyEncryptionException("Exception decrypting datasource password", e);
                    propertyEncryptionException = pee;
                    logger.log(1000
                            , "Decryption failed, perhaps you have not stored the keystore password"
                            , e);
                    throw pee;
                }
            } else {
                // Using default system key to decrypt
                try {
                    // Decodes as UTF-8, matching the UTF-8 bytes produced by encrypt.
                    this.password = new String(
                            BaseCryptographyUtils.decryptByteArrayUsingSystemKey(encryptedPassword)
                            , "UTF-8");
                    propertyEncryptionException = null;
                } catch (CryptographyException ce) {
                    PropertyEncryptionException pee = new PropertyEncryptionException(
                            ce
                            , ce.getErrorCode()
                            , "Failed to decrypt datasource password using system key");
                    // Catch, log and rethrow
                    propertyEncryptionException = pee;
                    logger.log(1000, "", pee);
                    throw pee;
                } catch (Exception e) {
                    PropertyEncryptionException pee = new PropertyEncryptionException("Failed to decrypt datasource password using system key", e);
                    // Catch, log and rethrow
                    propertyEncryptionException = pee;
                    logger.log(1000, "", pee);
                    throw pee;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void encrypt(IEntityEncryptor encryptor) throws PropertyEncryptionException {

        // Runs only when a plain password is present. After a success the plain value is null, so
        // a second call does nothing and the ciphertext is kept.
        if (password != null) {
            // Plain text password is specified so encrypt it
            if (!getUseSystemKey()) {
                // Using standard configuration of keystore to encrypt
                try {
                    this.encryptedPassword = encryptor.encrypt(this.password);
                    // The key id is stored so decrypt can select the same key.
                    this.keyId = encryptor.getKeyId();
                    // Set plain text version to null
                    this.password = null;

                } catch (CryptographyException e) {

                    this.encryptedPassword = null;
                    // When no keys are defined, the ciphertext is cleared but the plain password
                    // is kept. The password is then marshalled in plain text and no exception is
                    // recorded.
                    if (!e.getErrorCode().equals("ERROR_CODE_NO_KEYS_DEFINED")) {
                        PropertyEncryptionException pee = new PropertyEncryptionException("CryptographyException encrypting datasource password", e);
                        // Record and rethrow
                        propertyEncryptionException = pee;
                        throw new PropertyEncryptionException(e);
                    }
                    // Carry on because there are no keys defined
                    logger.log(600
                            , "No cryptography keys defined, encryption of datasource password will not happen"
                            , e);
                } catch (PropertyEncryptionException e) {

                    this.encryptedPassword = null;
                    // The same no-keys condition can arrive as an XMLException cause inside
                    // PropertyEncryptionException, and it is handled the same way.
                    if (e.getCause() instanceof XMLException
                            && ((XMLException) e.getCause()).getErrorCode().equals("ERROR_CODE_NO_KEYS_DEFINED")) {
                        // Carry on because there are no keys defined
                        logger.log(600
                                , "No cryptography keys defined, encryption of datasource password will not happen"
                                , e);
                    } else {
                        // Record and rethrow
                        propertyEncryptionException = e;
                        throw e;
                    }
                }
            } else {
                // Using default system key to encrypt
                try {
                    // Encodes as UTF-8 so decrypt can rebuild the same string.
                    this.encryptedPassword = BaseCryptographyUtils.encryptByteArrayUsingSystemKey(this.password.getBytes("UTF-8"));
                    // Set plain text version to null
                    this.password = null;
                } catch (CryptographyException ce) {
                    this.encryptedPassword = null;
                    PropertyEncryptionException pee = new PropertyEncryptionException(
                            ce
                            , ce.getErrorCode()
                            , "Failed to encrypt datasource password using system key");
                    // Catch, log and rethrow
                    propertyEncryptionException = pee;
                    logger.log(1000, "", pee);
                    throw pee;
                } catch (Exception e) {
                    this.encryptedPassword = null;
                    PropertyEncryptionException pee = new PropertyEncryptionException("Failed to decrypt datasource password using system key", e);
                    // Catch, log and rethrow
                    propertyEncryptionException = pee;
                    logger.log(1000, "", pee);
                    throw pee;
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public PropertyEncryptionException getPropertyEncryptionException() {
        return this.propertyEncryptionException;
    }

    /**
     * {@inheritDoc}
     */
    public void setPropertyEncryptionException(PropertyEncryptionException propertyEncryptionException) {
        this.propertyEncryptionException = propertyEncryptionException;
    }

    // Maintained for checking that instances of this entity class were serialized using compatible versions of the application.
    private static final long serialVersionUID = 1L;

    /**
     * the maximum length of a driver name field
     */
    public static final int MAX_DRIVER_CLASS_NAME_LENGTH = 100;
    
    /**
     * the maximum length of a url field
     */
    public static final int MAX_URL_LENGTH = 100;

    /**
     * the maximum length of a username field
     */
    public static final int MAX_USERNAME_LENGTH = 20;
    
    /**
     * the maximum length of a password field
     */
    public static final int MAX_PASSWORD_LENGTH = 20;
    
    /**
     * DriverClassName of datasource
     */
    private String driverClassName = null;

    /**
     * URL of datasource
     */
    private String url = null;

    /**
     * Username of datasource
     */
    private String username = null;

    /**
     * Password of datasource
     */
    private String password = null;

    /**
     * Password of datasource, encrypted
     */
    private byte[] encryptedPassword = null;
    
    /**
     * The key id
     */
    private String keyId;
    
    /**
     * Whether the default system key is used to encrypt the password
     */
    @XmlElement(name="system")
    private Boolean useSystemKey = null;
    
    /**
     * Exception reported by last encryption or decryption operation
     */
    @XmlTransient
    private PropertyEncryptionException propertyEncryptionException = null;

    /**
     * Encrypts the password, if a plain text value is set, before marshalling.
     */
    protected void beforeMarshal(Marshaller m) throws PropertyEncryptionException {
        // JAXB calls this before marshalling. It replaces the plain password with ciphertext in
        // this object, so later reads go through decrypt again. Encryption failures propagate from
        // here.
        encrypt(EntityEncryptorManager.getInstance());
    }

    /**
     * Nothing happens after unmarshalling.
     */
    protected void afterUnmarshal(Unmarshaller u, Object parent) throws PropertyEncryptionException {
    }
}
