/*
 * Identifies one private key record by its single keyId component, for use with the base entity
 * key machinery. getComponents exposes that component as a name/value pair, and getPrimaryId and
 * setPrimaryId route the generic primary id to keyId. setKeyId calls markDirty, while the
 * constructors do not. getKeyedEntityQName names the PrivateKey entity, and getEntityQName names
 * this key type.
 */
package com.lorvemex.mfc.key;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.key.IPrivateKeyKey;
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
  name = "PrivateKeyKey",
  namespace = "http://www.lorvemex.com/retail"
)
@XmlRootElement(
		name = PrivateKeyKey.ENTITY_NAME,
		namespace = "http://www.lorvemex.com/retail"
)
public class PrivateKeyKey extends BaseEntityKey implements IPrivateKeyKey
{
	private static final long serialVersionUID = 1L;
	
	public static final String ENTITY_NAME = "privateKeyKey";
	public static final QName ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.key.PrivateKeyKey";
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
		ENTITY_DATA_TYPE_NAME, IPrivateKeyKey.class.getName()
	);
	
	/**
	 * keyId starts as the empty string, so a key from the no-argument constructor returns "" from
	 * getKeyId; the one-argument constructor stores whatever it is given, null included.
	 */
	@XmlTransient
	private String keyId = "";
	
	
	public PrivateKeyKey() {
	}
	
	/**
	 * Assigns directly, so neither the validation annotations nor markDirty on setKeyId apply to
	 * this path.
	 */
	public PrivateKeyKey(String keyId) {
		this.keyId = keyId;
	}
	

	public QName getKeyedEntityQName() {
		return PrivateKey.ENTITY_QNAME;
	}

	
	/**
	 * Sets the key's key id
	 * @param keyId the key id
	 * @throws PropertyValidationException if the key id is invalid
	 */
	@Key
	@ValidateString(minLength=0, maxLength=PrivateKey.MAX_KEY_ID_LENGTH)
	public void setKeyId(String keyId) throws PropertyValidationException {
		this.keyId = keyId;
		// Flags the key as changed for the base class every time the id is set.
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
		// Gives one row per key part, for example {{"keyId", "K1"}} for a key built with "K1".
		String[][] components = { { "keyId", this.keyId } };
		return components;
	}
	
	
	protected String getPrimaryId() {
		return this.getKeyId();
	}
	
	
	protected void setPrimaryId(String primaryId) throws PropertyValidationException {
		// Goes through setKeyId, so a primary id that is set generically is also marked dirty.
		this.setKeyId( primaryId );
	}


	public QName getEntityQName() {
		return PrivateKeyKey.ENTITY_QNAME;
	}
}
