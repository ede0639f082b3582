/*
 * Identifies a user preference record by user id alone. The id is both the key's single component
 * and its primary id, so getComponents, getPrimaryId and setPrimaryId all route to the same field.
 * Setting the id through the setter marks the key dirty. getKeyedEntityQName names the
 * UserPreference entity that the key points at, while getEntityQName names the key type itself.
 */
package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Key for {@link UserPreference}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserPreferenceKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "userPreferenceKey", namespace = "http://www.lorvemex.com/retail")
public class UserPreferenceKey extends BaseEntityKey implements IUserPreferenceKey {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "userPreferenceKey";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserPreferenceKey";

    /**
     * Marked transient for JAXB, so the id is not written as an element of this type's XML.
     */
    @XmlTransient
    private String userId = null;

    /**
     * Constructor.
     */
    public UserPreferenceKey() {
        super();
    }

    public UserPreferenceKey(final String userId) {
        this();
        // Assigns the field directly, so unlike setUserId this constructor does not call
        // markDirty.
        this.userId = userId;
    }

    @Override
    public QName getKeyedEntityQName() {
        return UserPreference.ENTITY_QNAME;
    }

    @Override
    @Key
    public void setUserId(final String userId) throws PropertyValidationException {
        this.userId = userId;
        markDirty();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String[][] getComponents() {
        // Returns one row holding the property name and its value; the value is null when no id
        // has been set.
        String[][] components = {
                {"userId", userId}
        };
        return components;
    }

    protected String getPrimaryId() {
        return getUserId();
    }

    protected void setPrimaryId(final String primaryId) throws PropertyValidationException {
        setUserId(primaryId);
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
