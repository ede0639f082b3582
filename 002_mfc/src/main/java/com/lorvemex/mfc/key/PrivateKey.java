package com.lorvemex.mfc.key;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.key.IPrivateKey;
import com.lorvemex.core.key.IPrivateKeyKey;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Only keyId and the encrypted exponent and modulus are marshalled. The plain modulus, the plain
 * exponent and id are transient, so the XML form never carries the unencrypted key parts.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "PrivateKey",
		namespace = "http://www.lorvemex.com/retail",
    propOrder = {
    	"keyId",
			"encryptedKeyExponent",
			"encryptedKeyModulus"
	}
)
@XmlRootElement(
		name = PrivateKey.ENTITY_NAME,
		namespace = "http://www.lorvemex.com/retail"
)
public class PrivateKey implements IPrivateKey {

  private static final Logger logger = Logger.getLogger(PrivateKey.class);
  
  private static final long serialVersionUID = 1L;
  public static final String ENTITY_NAME = "privateKey";
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", PrivateKey.ENTITY_NAME, "retail");
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.key.PrivateKey";
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
		PrivateKey.ENTITY_DATA_TYPE_NAME, IPrivateKey.class.getName()
	);

  // PrivateKeyKey's setKeyId validation also uses this limit, so the entity and its key accept the
  // same IDs.
  public static final int MAX_KEY_ID_LENGTH = 44;

  private String keyId = null;

  @XmlTransient
  private BigInteger keyModulus = null;

  @XmlTransient
  private BigInteger keyExponent = null;

  private byte[] encryptedKeyModulus = null;

  private byte[] encryptedKeyExponent = null;

  @XmlTransient
  private String id = null;

  /**
   * Sets the key's ID
   * 
   * @param keyId the key's ID
   * @throws PropertyValidationException if the key ID provided is invalid or exceeds the maximum
   *           length.
   */
  @Override
  @Key
  @ValidateString(maxLength = PrivateKey.MAX_KEY_ID_LENGTH)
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
   * Sets the key's modulus.
   * 
   * @param keyModulus the key's modulus.
   * @throws PropertyValidationException if the key modulus is invalid.
   */
  @Override
  public void setKeyModulus(BigInteger keyModulus) throws PropertyValidationException {
    this.keyModulus = keyModulus;
  }

  /**
   * Gets the key's modulus.
   * 
   * @return the key's modulus
   */
  @Override
	public BigInteger getKeyModulus() {
    return this.keyModulus;
  }


  /**
   * Sets the key's exponent.
   * 
   * @param keyExponent the key's exponent.
   * @throws PropertyValidationException if the key's exponent is invalid.
   */
  @Override
  public void setKeyExponent(BigInteger keyExponent) throws PropertyValidationException {
    this.keyExponent = keyExponent;
  }

  /**
   * Gets the key's exponent.
   * 
   * @return the key's exponent
   */
  @Override
	public BigInteger getKeyExponent() {
    return this.keyExponent;
  }

  /**
   * Sets the key's encrypted modulus.
   * 
   * @param encryptedKeyModulus the key's encrypted modulus.
   * @throws PropertyValidationException if the key's encrypted modulus is invalid.
   */
  @Override
	public void setEncryptedKeyModulus(byte[] encryptedKeyModulus) throws PropertyValidationException {
    this.encryptedKeyModulus = encryptedKeyModulus;
  }

  /**
   * Gets the key's encrypted modulus.
   * 
   * @return the key's encrypted modulus
   */
  @Override
	public byte[] getEncryptedKeyModulus() {
    // Returns the stored array itself rather than a copy, so writes to it change this entity.
    return this.encryptedKeyModulus;
  }

  /**
   * Sets the key's encrypted exponent.
   * 
   * @param encryptedKeyExponent the key's encrypted exponent.
   * @throws PropertyValidationException if the key's encrypted exponent is invalid.
   */
  @Override
	public void setEncryptedKeyExponent(byte[] encryptedKeyExponent) throws PropertyValidationException {
    this.encryptedKeyExponent = encryptedKeyExponent;
  }

  /**
   * Gets the key's encrypted exponent.
   * 
   * @return the key's encrypted exponent
   */
  @Override
	public byte[] getEncryptedKeyExponent() {
    return this.encryptedKeyExponent;
  }

  /**
   * Gets this entity's key.
   * 
   * @return this entity's key.
   */
  @Override
	public IPrivateKeyKey getKey() {
  	// Built from the raw field, so an unset ID gives a key holding null, not the empty string that
  	// getKeyId returns.
  	return new PrivateKeyKey(this.keyId);
  }

  /**
   * Sets the keyed properties of this entity based upon the provided key.
   */
  @Override
	public void setKeyProperties(IPrivateKeyKey key) {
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
		return PrivateKey.ENTITY_DATA_TYPE;
	}

	public QName getEntityQName() {
		return PrivateKey.ENTITY_QNAME;
	}
}
