package com.lorvemex.mfc.user;

import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.EntityEncryptorManager;
import com.lorvemex.core.cryptography.IEntityEncryptor;
import com.lorvemex.core.entities.IEncryptingEntity;
import com.lorvemex.core.entities.PropertyEncryptionException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.ValidateString;

import java.nio.charset.StandardCharsets;

import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/***************************************************************************
 * Container for E-mail account and recipient data
 *
 **************************************************************************/

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
	name = "EmailDetails",
	namespace = "http://www.lorvemex.com/retail",
	propOrder = {"emailAddress", "emailAccountName", "emailAccountPassword", "keyId", "encryptedEmailAccountPassword"}
)

@XmlRootElement(
	name = EmailDetails.ENTITY_NAME,
	namespace = "http://www.lorvemex.com/retail"
)
public class EmailDetails implements IEmailDetails, IEncryptingEntity {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(EmailDetails.class);

	public static final String ENTITY_NAME = "emailDetails";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

	public static final int MAX_EMAIL_ACCOUNT_NAME_LENGTH = 50;
	public static final int MAX_EMAIL_ACCOUNT_PASSWORD_LENGTH = 50;
	public static final int MAX_EMAIL_ADDRESS_LENGTH = 255;
	
    // The password is held either in plain form or as system-key ciphertext; encrypt clears the
    // plain form.
    private String emailAccountName = null;
    private String emailAccountPassword = null;
	private byte[] encryptedEmailAccountPassword = null;
	
    private String emailAddress = null;

	private String keyId;
	 
	// Not marshalled; it holds the last encrypt or decrypt failure for callers to inspect.
	@XmlTransient
    private PropertyEncryptionException propertyEncryptionException = null;

    /***********************************************************************
     * Constructor
     **********************************************************************/
    public EmailDetails() {
    }
    
	/***********************************************************************
	 * Set the e-mail account name
	 * @param emailAccountName identifies the e-mail account per the server configuration
	 **********************************************************************/
    @Override
    @ValidateString(maxLength = MAX_EMAIL_ACCOUNT_NAME_LENGTH)
	public void setEmailAccountName(String emailAccountName) throws PropertyValidationException {
		this.emailAccountName = emailAccountName;
	}
    
	/***********************************************************************
	 * Obtain the e-mail account name
	 * @return emailAccountName the e-mail account name
	 **********************************************************************/
    @Override
	public String getEmailAccountName() {
		// Null is returned as an empty string, as are the other string getters.
		return (emailAccountName == null ? "" : emailAccountName);
	}

	/***********************************************************************
	 * Set the e-mail account password
	 * @param emailAccountPassword the e-mail account password
	 * @throws PropertyValidationException if the password is longer than 50 characters
	 **********************************************************************/
    @Override
    @ValidateString(maxLength=MAX_EMAIL_ACCOUNT_PASSWORD_LENGTH)
	public void setEmailAccountPassword(String emailAccountPassword) throws PropertyValidationException {
		this.emailAccountPassword = emailAccountPassword;
		// Clears the old ciphertext so a later decrypt cannot overwrite the new password.
		this.encryptedEmailAccountPassword = null;
		this.propertyEncryptionException = null;
	}
    
	/***********************************************************************
	 * Obtain the e-mail account password
	 * @return emailAccountPassword the e-mail account password
	 **********************************************************************/
    @Override
    public String getEmailAccountPassword() {
    	try {
			// Decrypts on demand. A failure is stored in propertyEncryptionException and the
			// getter then returns an empty string.
			decrypt(EntityEncryptorManager.getInstance());
		} catch (PropertyEncryptionException e) {
			// Kept in propertyEncryptionException
		}
		return (emailAccountPassword == null ? "" : emailAccountPassword);
	}

	/***********************************************************************
	 * Set the recipient's e-mail address
	 * @param emailAddress the recipient's e-mail address
	 * @throws PropertyValidationException if the e-mail address is longer than 255 characters
	 **********************************************************************/
    @Override
    @ValidateString(maxLength = MAX_EMAIL_ADDRESS_LENGTH, format = "E-mail")
	public void setEmailAddress(String emailAddress) throws PropertyValidationException {
		this.emailAddress = emailAddress;
	}
    
	/***********************************************************************
	 * Obtain the recipient's e-mail address
	 * @return emailAddress the recipient's e-mail address
	 **********************************************************************/
    @Override
	public String getEmailAddress() {
		return (emailAddress == null ? "" : emailAddress);
	}
	
	/**
	 * @return the encryptedEmailAccountPassword
	 */
	@Override
	public byte[] getEncryptedEmailAccountPassword() {
		return encryptedEmailAccountPassword;
	}

	/**
	 * @param encryptedEmailAccountPassword the encryptedEmailAccountPassword to set
	 */
	@Override
	public void setEncryptedEmailAccountPassword(byte[] encryptedEmailAccountPassword) {
		this.encryptedEmailAccountPassword = encryptedEmailAccountPassword;
	}
	
	/**
	 * @return the keyId
	 */
	@Override
	public String getKeyId() {
		return keyId;
	}

	/**
	 * @param keyId the keyId to set
	 */
	@Override
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	/***********************************************************************
	 * Returns the entity qualified name
	 * @return The entity qualified name
	 **********************************************************************/
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}
	
    public void decrypt(IEntityEncryptor keyService) throws PropertyEncryptionException {
		// Decrypts only when no plain password is held, so a plain value set later is never
		// overwritten.
		if (StringUtils.isEmpty(emailAccountPassword) && encryptedEmailAccountPassword != null) { 
			try {
				// UTF-8 here matches the UTF-8 bytes encrypt produces, so the text round-trips
				// unchanged.
				this.emailAccountPassword = new String(BaseCryptographyUtils.decryptUsingSystemKey(encryptedEmailAccountPassword), "UTF-8");
				propertyEncryptionException = null;
			} catch (CryptographyException ce) {
				propertyEncryptionException = new PropertyEncryptionException(ce, ce.getErrorCode(), "Failed to decrypt datasource password using system key");
				throw propertyEncryptionException;
			} catch (Exception e) {
				propertyEncryptionException = new PropertyEncryptionException("Failed to decrypt datasource password using system key", e);
				throw propertyEncryptionException;
			}
		}		
	}

    public void encrypt(IEntityEncryptor keyService) throws PropertyEncryptionException {
   	 // With no plain password nothing changes, so any existing ciphertext is kept.
   	 if (StringUtils.notEmpty(emailAccountPassword)) {
    		try {
				this.encryptedEmailAccountPassword = BaseCryptographyUtils.encryptUsingSystemKey(emailAccountPassword.getBytes(StandardCharsets.UTF_8));
				// Dropping the plain text means marshalling emits only the encrypted element; the
				// getter decrypts it again.
				this.emailAccountPassword = null; 
			} catch (CryptographyException e) {
				// On failure the plain password is kept and the ciphertext is cleared.
				this.encryptedEmailAccountPassword = null;
	   			propertyEncryptionException = new PropertyEncryptionException(e, e.getErrorCode(), "Failed to encrypt datasource password using system key");
	   			throw propertyEncryptionException;
			} catch (Exception e) {
				this.encryptedEmailAccountPassword = null;
	   			propertyEncryptionException = new PropertyEncryptionException("Failed to decrypt datasource password using system key", e);
	   			throw propertyEncryptionException;
			}
		}		
    }
	
	/***********************************************************************
	 * Obtain any exception that occurred trying to encrypt the entity
	 * @return Encryption exception
	 **********************************************************************/
	public PropertyEncryptionException getPropertyEncryptionException() {
		return propertyEncryptionException;
	}
     
    
    /***********************************************************************
	 * Set the exception specifying why encryption failed
	 * @param pe Exception to set
	 **********************************************************************/
	public void setPropertyEncryptionException(PropertyEncryptionException pe) {
		this.propertyEncryptionException = pe;
	}
	
	/***********************************************************************
	 * Callback method executed before marshalling begins
	 * @param marshaller marshaller that will be used to marshal the object
	 * @throws PropertyEncryptionException if the sensitive properties cannot be encrypted 
	 **********************************************************************/
	public void beforeMarshal(Marshaller marshaller) throws PropertyEncryptionException {
		// JAXB calls this before writing the object, so the password is encrypted before it is
		// written.
		encrypt(EntityEncryptorManager.getInstance());
	}
}
