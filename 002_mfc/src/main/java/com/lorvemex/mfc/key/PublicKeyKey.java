/*
 * Identifies a public key by its key id alone, which is both its only component and its primary
 * id. JAXB binds the fields directly, but the id field is marked transient to it.
 */
package com.lorvemex.mfc.key;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.key.IPublicKeyKey;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "PublicKeyKey",
  namespace = "http://www.lorvemex.com/retail"
)
@XmlRootElement(
		name = PublicKeyKey.ENTITY_NAME,
		namespace = "http://www.lorvemex.com/retail"
)
public class PublicKeyKey extends BaseEntityKey implements IPublicKeyKey
{
	private static final long serialVersionUID = 1L;
	
	public static final String ENTITY_NAME = "publicKeyKey";
	public static final QName ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
	
	@XmlTransient
	private String keyId = "";
	
	
	public PublicKeyKey() {
	}
	
	/**
	 * Unlike setKeyId, this constructor does not call markDirty.
	 */
	public PublicKeyKey(String keyId) {
		this.keyId = keyId;
	}
	

	/**
	 * Names the entity this key identifies, not this key's own element.
	 */
	public QName getKeyedEntityQName() {
		return PublicKey.ENTITY_QNAME;
	}

	
	/**
	 * Sets the key's key id
	 * @param keyId the key id
	 * @throws PropertyValidationException if the key id is invalid
	 */
	@Key
	@ValidateString(minLength=0, maxLength=PublicKey.MAX_KEY_ID_LENGTH)
	public void setKeyId(String keyId) throws PropertyValidationException {
		this.keyId = keyId;
		this.markDirty();
	}

	/**
	 * Gets the key's key identifier
	 * @return the key's key identifier
	 */
	@Override
	public String getKeyId() {
		return this.keyId;
	}
	
	public String[][] getComponents() {
		// One name/value pair. With the no-argument constructor the value is the field's initial
		// empty string, not null.
		String[][] components = { { "keyId", this.keyId } };
		return components;
	}
	
	
	protected String getPrimaryId() {
		return this.getKeyId();
	}
	
	
	protected void setPrimaryId(String primaryId) throws PropertyValidationException {
		// Goes through setKeyId, so setting the primary id also marks the key dirty, as a direct
		// field assignment would not.
		this.setKeyId( primaryId );
	}


	/**
	 * Returns this key's own QName; getKeyedEntityQName returns the one for the entity the key
	 * identifies.
	 */
	public QName getEntityQName() {
		return PublicKeyKey.ENTITY_QNAME;
	}
}
