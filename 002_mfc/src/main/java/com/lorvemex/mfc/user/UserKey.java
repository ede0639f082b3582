/*
 * Defines the key of a user entity: a single user id, stored uppercased, that the base key class
 * reads and writes through the primary-id hooks and exposes as one name/value component. JAXB
 * binds it with field access, but the id field is transient, and the QName constants keep the key
 * element apart from the user entity it points to.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = UserKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class UserKey extends BaseEntityKey implements IUserKey {

	private static final long serialVersionUID = 1L;

	public static final String USER_ENTITY_NAME = "user";
	/**
	 * Returned by getKeyedEntityQName, naming the entity this key identifies rather than the key
	 * element itself.
	 */
	public static final QName USER_ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", USER_ENTITY_NAME, "retail");
	public static final String ENTITY_NAME = "userKey";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserKey";
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
			IUserKey.class.getName());

	/**
	 * Starts as empty for the no-arg constructor; transient so field-access binding skips it.
	 */
	@XmlTransient
	private String userId = "";

	public UserKey() {
		super();
	}

	public UserKey(String userId) {
		// Null stays null and other input is uppercased, e.g. "jdoe" becomes "JDOE"; unlike the
		// setter, this does not mark the key dirty.
		this.userId = userId == null ? null : userId.toUpperCase();
	}

	@Override
	public QName getKeyedEntityQName() {
		return USER_ENTITY_QNAME;
	}

	@Required
	@Key
	@ValidateString(maxLength = 20, minLength = 1)
	@Override
	public void setUserId(String userId) throws PropertyValidationException {
		this.userId = userId == null ? null : userId.toUpperCase();
		markDirty();
	}

	@Override
	public String getUserId() {
		return this.userId;
	}

	@Override
	public String[][] getComponents() {
		// One row: column 0 holds the property name and column 1 its current value.
		String[][] components = new String[1][2];
		components[0][0] = "userId";
		components[0][1] = this.userId;
		return components;
	}

	@Override
	protected String getPrimaryId() {
		return this.getUserId();
	}

	@Override
	protected void setPrimaryId(String primaryId) throws PropertyValidationException {
		// Routes through setUserId so primary-id writes get the same uppercasing and dirty
		// marking.
		this.setUserId(primaryId);
	}

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

}
