package com.lorvemex.mfc.key;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.key.IPublicKey;
import com.lorvemex.core.key.IPublicKeyKey;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidateString;

import java.math.BigInteger;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * propOrder fixes the XML element order. Unlike PrivateKey, only id is transient, so the modulus
 * and exponent are marshalled in plain form.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "PublicKey",
    namespace = "http://www.lorvemex.com/retail",
		propOrder = {
    	"keyExponent",
    	"keyId",
			"keyLength",
			"keyModulus",
			"lastUpdated",
			"revoked",
			"validFrom",
			"validTo",
			"encodedCertificate",
			"isCertificateOnly",
			"keyType"
	}
)
@XmlRootElement(
		name = PublicKey.ENTITY_NAME,
		namespace = "http://www.lorvemex.com/retail"
)
public class PublicKey implements IPublicKey, ITimestampedEntity {

	private static final Logger logger = Logger.getLogger(PublicKey.class);
	
  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "publicKey";
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", PublicKey.ENTITY_NAME, "retail");
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.key.PublicKey";
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
		PublicKey.ENTITY_DATA_TYPE_NAME, IPublicKey.class.getName()
	);

  public static final int MAX_KEY_ID_LENGTH = 44;

  public static final int DEFAULT_KEY_LENGTH = 1024;

  private String keyId = null;

  private Date validFrom = null;

  private Date validTo = null;

  // Null means never set; getRevoked treats it as false.
  private Boolean revoked = null;

  // Boxed so an absent value can be null, which getKeyLength reports as 0. New instances start at
  // 1024.
  private Integer keyLength = PublicKey.DEFAULT_KEY_LENGTH;

  private BigInteger keyModulus = null;

  private BigInteger keyExponent = null;

  private byte[] encodedCertificate = null;
  
  private Boolean isCertificateOnly = null;
  
  private Date lastUpdated = null;
  
  @XmlJavaTypeAdapter(KeyTypeAdapter.class)
  private PublicKeyType keyType;

  
  @XmlTransient
  private String id = null;

  /**
   * Sets the key's ID
   * 
   * @param keyId the key's ID
   * @throws PropertyValidationException if the key ID provided is invalid or exceeds the maximum
   *           length.
   */
  @Key
  @ValidateString(maxLength = PublicKey.MAX_KEY_ID_LENGTH)
  public void setKeyId(String keyId) throws PropertyValidationException {
    this.keyId = keyId;
  }

  /**
   * Gets the key's id
   * 
   * @return the key's id
   */
  @Override
	public String getKeyId() {
    // Returns the empty string rather than null when no ID is set.
    return (this.keyId == null) ? "" : this.keyId;
  }

  /**
   * Sets the date the key is valid from; the time is moved to the start of that day.
   * 
   * @param validFrom the date the key is valid from
   * @throws PropertyValidationException if the date is invalid.
   */
  public void setValidFrom(Date validFrom) throws PropertyValidationException {
  	// Moved to the start of the day, so a value at 14:30 is stored as 00:00 of that day. Null
  	// clears the date.
  	if (validFrom != null) {
  		this.validFrom = DateUtils.getDayStart( validFrom );
  	}
  	else {
  		this.validFrom = validFrom;
  	}
  }

  /**
   * Gets the date and time that the key is valid from
   * 
   * @return the key's anticipated valid from date & time
   */
  public Date getValidFrom() {
    return this.validFrom;
  }

  /**
   * Sets the anticipated expiration date of the keys; the time is moved to the end of that day.
   * 
   * @param validTo the anticipated expiration date of the keys
   * @throws PropertyValidationException if the date is invalid.
   */
  public void setValidTo(Date validTo) throws PropertyValidationException {
  	// Moved to the end of the day, so the key stays valid through all of its last day. Null clears
  	// the date.
  	if (validTo != null) {
  		this.validTo = DateUtils.getDayEnd( validTo );
  	}
  	else {
  		this.validTo = validTo;
  	}
  }

  /**
   * Gets the date and time that the key is valid to
   * 
   * @return the key's anticipated valid to date & time
   */
  public Date getValidTo() {
    return this.validTo;
  }

  /**
   * Indicates if the key has been revoked
   * 
   * @param revoked true if the key has been revoked; otherwise false
   * @throws PropertyValidationException
   */
  public void setRevoked(boolean revoked) throws PropertyValidationException {
    this.revoked = revoked;
  }

  /**
   * Indicates if the key has been revoked.
   * 
   * @return true if the key has been revoked; otherwise false
   */
  public boolean getRevoked() {
    return (this.revoked == null) ? false : this.revoked.booleanValue();
  }

  /**
   * Sets the length of the key expressed in bits. This must be a multiple of 8.
   * 
   * @param keyLength the key's length in bits
   * @throws PropertyValidationException if the length is less than one or not a multiple of 8.
   */
  @ValidateInteger(minValue = 1)
  public void setKeyLength(int keyLength) throws PropertyValidationException {
    // For example, 1024 passes and 1020 fails, since 1020 % 8 = 4. This check lets 0 through;
    // values below 1 are left to @ValidateInteger.
    if ((keyLength % 8) != 0) {
      throw new PropertyValidationException("keyLength", new Integer(keyLength), "InvalidNumber",
          "Maintenance/PublicKeyMessages", "MUST_BE_MULTIPLE_OF_EIGHT");
    }
    this.keyLength = keyLength;
  }

  /**
   * Gets the key's length in bits
   * 
   * @return the key's length in bits
   */
  public int getKeyLength() {
    return (this.keyLength == null) ? 0 : this.keyLength.intValue();
  }

  /**
   * Sets the key's modulus.
   * 
   * @param keyModulus the key's modulus.
   * @throws PropertyValidationException if the key modulus is invalid.
   */
  public void setKeyModulus(BigInteger keyModulus) throws PropertyValidationException {
    this.keyModulus = keyModulus;
  }

  /**
   * Gets the key's modulus.
   * 
   * @return the key's modulus
   */
  public BigInteger getKeyModulus() {
    return this.keyModulus;
  }

  /**
   * Sets the key's exponent.
   * 
   * @param keyExponent the key's exponent.
   * @throws PropertyValidationException if the key's exponent is invalid.
   */
  public void setKeyExponent(BigInteger keyExponent) throws PropertyValidationException {
    this.keyExponent = keyExponent;
  }

  /**
   * Gets the key's exponent.
   * 
   * @return the key's exponent
   */
  public BigInteger getKeyExponent() {
    return this.keyExponent;
  }

  /**
   * Gets the key's encoded certificate.
   * @return the key's encoded certificate
   */
  public byte[] getEncodedCertificate() {
    return this.encodedCertificate;
  }

  /**
   * Sets the key's encoded certificate.
   * @param encodedCertificate the key's encoded certificate.
   */
  public void setEncodedCertificate(byte[] encodedCertificate) {
    // Stores the caller's array reference rather than a copy.
    this.encodedCertificate = encodedCertificate;
  }
  
  public void setLastUpdated(Date lastUpdated) throws PropertyValidationException {
  	this.lastUpdated = lastUpdated;
  }
  
  public Date getLastUpdated() {
  	return this.lastUpdated;
  }
  
	public void setIsCertificateOnly(boolean isCertificateOnly) throws PropertyValidationException {
		this.isCertificateOnly = isCertificateOnly;
	}
  
	@Override
	public boolean getIsCertificateOnly() {
		return (this.isCertificateOnly == null) ? false : this.isCertificateOnly.booleanValue();
	}
	
	/**
	 * @param keyType the keyType to set
	 * @throws PropertyValidationException 
	 */
	public void setKeyType(PublicKeyType keyType) throws PropertyValidationException {
		this.keyType = keyType;
	}
	
	/**
	 * @return the keyType, or COMMUNICATION if none is set
	 */
	public PublicKeyType getKeyType() {
		return ( this.keyType == null ) ? PublicKeyType.COMMUNICATION : this.keyType;
	}

  /**
   * Gets this entity's key.
   * 
   * @return this entity's key.
   */
  @Override
	public IPublicKeyKey getKey() {
  	// Built from the raw field, so an unset ID gives a key holding null, not the empty string that
  	// getKeyId returns.
  	return new PublicKeyKey(this.keyId);
  }

  /**
   * Sets the keyed properties of this entity based upon the provided key.
   */
  @Override
	public void setKeyProperties(IPublicKeyKey key) {
    // Assigns the field directly, bypassing setKeyId and its validation annotations.
    this.keyId = key.getKeyId();
  }

	public String getId() {
    return this.id;
  }

	public void setId(String id) {
    this.id = id;
  }

	public IApplicationProcessDataType getEntityDataType() {
		return PublicKey.ENTITY_DATA_TYPE;
	}

	public QName getEntityQName() {
		return PublicKey.ENTITY_QNAME;
	}

	// Reads keyType text leniently: empty or unknown names fall back to COMMUNICATION instead of
	// failing the unmarshal.
	private static class KeyTypeAdapter extends XmlAdapter<String, PublicKeyType> {

		@Override
		public PublicKeyType unmarshal(String v) throws Exception {
			try {
				if (StringUtils.isEmpty(v)) {
					return PublicKeyType.COMMUNICATION;
				}
				// Surrounding whitespace is trimmed, but the name must match the enum constant's
				// case exactly. Any other spelling is logged and defaulted.
				return Enum.valueOf(PublicKeyType.class, v.trim());
			} catch (IllegalArgumentException ex) {
				logger.log(800, String.format("'%s' not define in enum '%s'", v, KeyTypeAdapter.class.getSimpleName()), ex);
				return PublicKeyType.COMMUNICATION;
			}
		}

		@Override
		public String marshal(PublicKeyType v) throws Exception {
			// A null type marshals to null, so no element is written. Reading that back leaves the
			// field null, which getKeyType reports as COMMUNICATION.
			if ( v != null ) {
				return v.toString() ;
			}
			return null;
		}
	}

}
