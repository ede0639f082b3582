/*
 * Holds one user's sign-on status record: the user id that keys it, the current SignOnStatus, a
 * force-change-password flag, and the device and time of the last sign-on. JAXB maps the fields
 * straight to XML in the propOrder sequence and leaves out the internal id. Getters put defaults
 * in place of unset fields (empty strings, UNKNOWN, false), except the two dates, which can come
 * back null. getKey builds a new UserStatusKey from userId and setKeyProperties copies the id
 * back, so entity and key are tied only by that string.
 */
package com.lorvemex.mfc.user.status;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The user sign on status storage class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserStatus", namespace = "http://www.vendor.example/retail", //
propOrder = { //
"forceChangePassword", //
"lastSignOnDateTime", //
"lastSignOnDeviceId", //
"lastUpdated", //
"status", //
"userId" //
})
@XmlRootElement(name = UserStatus.ENTITY_NAME, namespace = "http://www.vendor.example/retail")
public class UserStatus implements IUserStatus, ITimestampedEntity {

    private static final Logger logger = Logger.getLogger(UserStatus.class);

    private static final long serialVersionUID = 1L;

    /* Entity details */
    public static final String ENTITY_NAME = "userStatus";
    public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserStatus";
    // Pairs the data type name with the IUserStatus interface name, so process data of this type
    // refers to the interface rather than this class.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
            IUserStatus.class.getName());

    /* Constraints */
    public static final int MAX_USER_ID_LENGTH = 20;
    // Both limits feed the @ValidateString annotations below; UserStatusKey reuses
    // MAX_USER_ID_LENGTH so key and entity accept the same user ids.
    public static final int MAX_LAST_SIGN_ON_DEVICE_ID_LENGTH = 100;

    // Fields
    private Date lastUpdated = null;
    private String userId = null;
    private SignOnStatus status = null;
    // A Boolean rather than a boolean, so an unset flag stays null and is left out of the XML; the
    // getter reports it as false.
    private Boolean forceChangePassword = null;
    private String lastSignOnDeviceId = null;
    private Date lastSignOnDateTime = null;

    // Excluded from XML by @XmlTransient and only read and written through getId and setId.
    @XmlTransient
    private String id = null;

    // Last Updated
    @Override
    public void setLastUpdated(Date set) throws PropertyValidationException {
        this.lastUpdated = set;
    }

    @Override
    public Date getLastUpdated() {
        return this.lastUpdated;
    }

    // User Id
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_USER_ID_LENGTH, minLength = 1)
    public void setUserId(String set) throws PropertyValidationException {
        // The body stores the value as given; the 1 to 20 character rule and the required and key
        // markers come from the annotations.
        this.userId = set;
    }

    @Override
    public String getUserId() {
        // Null becomes an empty string here, but getKey reads the raw field, so an unset user id
        // still reaches the key as null.
        return this.userId == null ? "" : this.userId;
    };

    // Status
    @Override
    public void setStatus(SignOnStatus set) throws PropertyValidationException {
        this.status = set;
    }

    @Override
    public SignOnStatus getStatus() {
        return this.status == null ? SignOnStatus.UNKNOWN : this.status;
    };

    // Force Change Password
    @Override
    public void setForceChangePassword(boolean set) throws PropertyValidationException {
        this.forceChangePassword = set;
    }

    @Override
    public boolean getForceChangePassword() {
        // Unboxes the stored flag, with null treated as false.
        return this.forceChangePassword == null ? false : this.forceChangePassword;
    };

    // Last Signon Device Id
    @Override
    @ValidateString(maxLength = MAX_LAST_SIGN_ON_DEVICE_ID_LENGTH, minLength = 1)
    public void setLastSignOnDeviceId(String set) throws PropertyValidationException {
        this.lastSignOnDeviceId = set;
    }

    @Override
    public String getLastSignOnDeviceId() {
        return this.lastSignOnDeviceId == null ? "" : this.lastSignOnDeviceId;
    };

    // Last Signon Date Time
    @Override
    public void setLastSignOnDateTime(Date set) throws PropertyValidationException {
        this.lastSignOnDateTime = set;
    }

    @Override
    public Date getLastSignOnDateTime() {
        return this.lastSignOnDateTime;
    };

    /* Entity related methods */
    @Override
    public IUserStatusKey getKey() {
        // Builds a new key on each call from the raw field; with no user id set the key holds null
        // rather than an empty string.
        return new UserStatusKey(this.userId);
    }

    @Override
    public void setKeyProperties(IUserStatusKey key) {
        // Only the user id is copied; status, flag, device and dates are left as they were.
        this.userId = key.getUserId();
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return this.id;
    }

    /**
     * {@inheritDoc}
     */
    public void setId(String set) {
        this.id = set;
    }

    /**
     * {@inheritDoc}
     */
    public IApplicationProcessDataType getEntityDataType() {
        return ENTITY_DATA_TYPE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

}
