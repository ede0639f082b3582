/*
 * Abstract base for preference values that holds only the userEditable flag and binds it to XML by
 * field.
 */
package com.lorvemex.mfc.userPreference;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Base class for the different types of preference values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserPreferenceObject", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "userPreferenceObject", namespace = "http://www.lorvemex.com/retail")
public abstract class UserPreferenceObject implements IUserPreferenceObject {
	
	private static final long serialVersionUID = 1L;
	
    public static final String ENTITY_NAME = "userPreferenceObject";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserPreferenceObject";

	/**
	 * Boxed, so an unset flag stays null and, with field access, is left out of the XML; the
	 * getter turns null into false.
	 */
	private Boolean userEditable = null;
	
    @Override
    public void setUserEditable(final boolean userEditable) {
        // The primitive argument is autoboxed, so once set the flag is never null again.
        this.userEditable = userEditable;
    }

    @Override
    public boolean getUserEditable() {
        return userEditable == null ? false : userEditable.booleanValue();
    }

}
