/*
 * A JAXB-mapped entity that holds one card number (PAN) and is marshalled by field access under
 * the retail namespace. The setter stores an empty value as null, and the getter returns "" for
 * null. isDefault relies on this, since it counts the card as default only when reflection finds
 * every field null. The name, QName and data type constants identify the entity to the process
 * framework.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.ReflectionFunctions;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Bespoke UserCard implementation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserCard", namespace = "http://www.lorvemex.com/retail") //$NON-NLS-1$ //$NON-NLS-2$
@XmlRootElement(name = "userCard", namespace = "http://www.lorvemex.com/retail") //$NON-NLS-1$ //$NON-NLS-2$
public class UserCard implements IUserCard {

	private static final long serialVersionUID = 1L;

	/** Entity name. */
	@SuppressWarnings("nls")
    public static final String ENTITY_NAME = "userCard"; //$NON-NLS-1$
	/** Entity QName. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "userCard", "retail"); //$NON-NLS-1$ //$NON-NLS-2$
	/** Entity application data type name. */
	@SuppressWarnings("nls")
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.user.UserCard"; //$NON-NLS-1$
	/** Entity application data type. */
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IUserCard.class.getName());

	/**
	 * Null means no PAN is set; getPAN hides this from callers by returning "".
	 */
	private String pan = null;

	/**
	 * The annotation declares the rule of 0 to 22 numeric characters; the setter body does no
	 * checking of its own.
	 */
	@ValidateString(maxLength = 22, minLength = 0, format = "Number")
	@Override
	public void setPAN(String pan) throws PropertyValidationException {
		// Storing "" as null means a card whose PAN was cleared looks the same to isDefault as one
		// that was never set.
		this.pan = StringUtils.notEmpty(pan) ? pan : null;
	}

	@Override
	public String getPAN() {
		return this.pan == null ? "" : this.pan; //$NON-NLS-1$
	}

	@Override
	public boolean isDefault() {
		// Runs the pre-marshal hook first so the null check sees the state that would be
		// marshalled; the hook here does nothing.
		beforeMarshal(null);
		return ReflectionFunctions.areAllFieldsNull(this);
	}

	@Override
	public void beforeMarshal(Marshaller m) {
		// Nothing to do.
	}

	@Override
	public IApplicationProcessDataType getEntityDataType() {
		return ENTITY_DATA_TYPE;
	}

	@Override
	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

}
