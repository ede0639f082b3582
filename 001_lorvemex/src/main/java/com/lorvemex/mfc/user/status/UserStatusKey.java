/*
 * Key for a user status record, holding only the user id. getComponents exposes that id as a
 * single name-value pair, and getPrimaryId and setPrimaryId route through getUserId and setUserId
 * so the base class works on the same value. Setting the id through setUserId marks the key dirty,
 * while the constructor that takes a code stores it without doing so.
 */
package com.lorvemex.mfc.user.status;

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

/**
 * Represents the key for the User Status object
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserStatusKey", namespace = "http://www.vendor.example/retail")
@XmlRootElement(name = UserStatusKey.ENTITY_NAME, namespace = "http://www.vendor.example/retail")
public class UserStatusKey extends BaseEntityKey implements IUserStatusKey {

    private static final long serialVersionUID = 1L;

    /* Formal entity details */
    public static final String ENTITY_NAME = "userStatusKey";
    public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserStatusKey";

    // User Id
    @XmlTransient
    private String userId = "";

    /**
     * Constructs a new UserStatusKey.
     */
    public UserStatusKey() {
        super();
    }

    /**
     * Constructs a new UserStatusKey with the given code.
     * 
     * @param code The user id of the user status instance.
     */
    public UserStatusKey(String code) {
        // Stores the code as given, with no validation and no dirty mark; a null code stays null.
        this.userId = code;
    }

    @Override
    public QName getKeyedEntityQName() {
        // Names the entity this key identifies, while getEntityQName below names the key type
        // itself.
        return UserStatus.ENTITY_QNAME;
    }

    @Override
    @Required
    @Key
    @ValidateString(maxLength = UserStatus.MAX_USER_ID_LENGTH, minLength = 1)
    public void setUserId(String userId) throws PropertyValidationException {
        this.userId = userId;
        this.markDirty(); // Setting means we've definitely changed.
    }

    @Override
    public String getUserId() {
        // Returns the raw field, so a key built with null returns null here, unlike
        // UserStatus.getUserId.
        return this.userId;
    }

    // Component - name value pairs
    public String[][] getComponents() {
        // For a key built with "ABC" this returns one pair, {"userId", "ABC"}, using the property
        // name shared with the entity.
        String[][] components = { //
        { UserStatus.PROPERTY_USER_ID, userId } //
        }; //
        return components;
    }

    protected String getPrimaryId() {
        return this.getUserId();
    }

    protected void setPrimaryId(String id) throws PropertyValidationException {
        // Goes through setUserId, so a primary id set this way is also marked dirty.
        this.setUserId(id);
    }

    /**
     * {@inheritDoc}
     */
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
