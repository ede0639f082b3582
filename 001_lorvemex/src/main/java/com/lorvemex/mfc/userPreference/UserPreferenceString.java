/*
 * Carries a single string preference value on top of the userEditable flag, with its own XML
 * element name and QName.
 */
package com.lorvemex.mfc.userPreference;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserPreferenceString", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "userPreferenceString", namespace = "http://www.lorvemex.com/retail")
public class UserPreferenceString extends UserPreferenceObject implements IUserPreferenceString {
	
	private static final long serialVersionUID = 1L;
	
    public static final String ENTITY_NAME = "userPreferenceString";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserPreferenceString";

	private String value = null;
	
    @Override
    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        // Turns an unset value into an empty string for callers.
        return value == null ? "" : value;
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
    
    @Override
    public String toString() {
    	// Returns the raw field, so unlike getValue it gives null when no value is set.
    	return value;
    }

}
