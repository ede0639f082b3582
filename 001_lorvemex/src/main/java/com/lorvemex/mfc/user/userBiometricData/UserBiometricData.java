/*
 * Holds one biometric record: the raw sample bytes, the user it belongs to, its data type and
 * subtype, the location and user that captured it, and a last-updated time. JAXB maps fields
 * directly, writes each key under an element name ending in Id, follows the propOrder sequence and
 * skips the internal id. getKey joins user key, type key and subtype into a new
 * UserBiometricDataKey, and setKeyProperties copies those three back, so they form the record's
 * identity. The capture keys start as empty key objects, while the user and type keys start as
 * null.
 */
package com.lorvemex.mfc.user.userBiometricData;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.mfc.user.userBiometricDataType.IUserBiometricDataTypeKey;
import com.lorvemex.mfc.user.userBiometricDataType.UserBiometricDataTypeKey;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserBiometricData", namespace = "http://www.vendor.example/retail", propOrder = { //
"userKey", //
"biometricDataTypeKey", //
"biometricDataSubType", //
"capturedAtLocationKey", //
"capturedByUserKey", //
"biometricData", //
"lastUpdated" //
})
@XmlRootElement(name = UserBiometricData.ENTITY_NAME, namespace = "http://www.vendor.example/retail")

public class UserBiometricData implements IUserBiometricData, ITimestampedEntity {

    private static final long serialVersionUID = 1L;

    /* Entity details */
    public static final String ENTITY_NAME = "userBiometricData";
    public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserBiometricData";
    // Pairs the data type name with the IUserBiometricData interface name, so process data of this
    // type refers to the interface.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
            IUserBiometricData.class.getName());

    public static final String ENTITY_LIST_DATA_NAME = "lorvemex.mfc.UserBiometricDataList";
    // Pairs a second name with java.util.List, giving process data that carries a collection of
    // these records its own type.
    public static final IApplicationProcessDataType ENTITY_LIST_DATA = new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME, List.class.getName());

    /* Constraints */
    public static final int BIOMETRIC_DATA_TYPE_LENGTH = 50;
    public static final int BIOMETRIC_DATA_SUB_TYPE_LENGTH = 50;

    // Id
    @XmlTransient
    private String id = null;

    // userKey
    @XmlElement(name = "userId", type = UserKey.class)
    private IUserKey userKey = null;

    // userBiometricDataTypeKey
    @XmlElement(name = "biometricDataTypeId", type = UserBiometricDataTypeKey.class)
    private IUserBiometricDataTypeKey biometricDataTypeKey = null;

    // biometricDataSubType
    @XmlElement(name = "biometricDataSubType", type = String.class)
    private String biometricDataSubType = "";

    // capturedAtLocationKey
    @XmlElement(name = "capturedAtLocationId", type = LocationKey.class)
    private ILocationKey capturedAtLocationKey = new LocationKey();

    // capturedByUserKey
    @XmlElement(name = "capturedByUserId", type = UserKey.class)
    private IUserKey capturedByUserKey = new UserKey();

    // binary data
    private byte[] biometricData;

    // Last Updated
    private Date lastUpdated = null;

    // getters and setters
    @Override
    public void setUserKey(IUserKey userKey) throws PropertyValidationException {
        // Stored as given; a null user key is kept and passed on by getKey.
        this.userKey = userKey;
    }

    @Override
    public IUserKey getUserKey() {
        return this.userKey;
    }

    @Override
    public void setBiometricDataTypeKey(IUserBiometricDataTypeKey biometricDataTypeKey) throws PropertyValidationException {
        this.biometricDataTypeKey = biometricDataTypeKey;
    }

    @Override
    public IUserBiometricDataTypeKey getBiometricDataTypeKey() {
        return this.biometricDataTypeKey;
    }

    @Override
    @ValidateString(maxLength = BIOMETRIC_DATA_TYPE_LENGTH)
    public void setBiometricDataSubType(String biometricDataSubType) throws PropertyValidationException {
        // The annotation caps the subtype at 50 characters with no minimum; the body also stores
        // null, which the getter turns into "" but getKey passes on unchanged.
        this.biometricDataSubType = biometricDataSubType;
    }

    @Override
    public String getBiometricDataSubType() {
        // Null becomes an empty string here only; getKey and the XML mapping read the raw field.
        return biometricDataSubType != null ? biometricDataSubType : "";
    }

    @Override
    public void setCapturedAtLocationKey(ILocationKey capturedAtLocationKey) throws PropertyValidationException {
        this.capturedAtLocationKey = capturedAtLocationKey;
    }

    @Override
    public ILocationKey getCapturedAtLocationKey() {
        return this.capturedAtLocationKey;
    }

    @Override
    public void setCapturedByUserKey(IUserKey capturedByUserKey) throws PropertyValidationException {
        this.capturedByUserKey = capturedByUserKey;
    }

    @Override
    public IUserKey getCapturedByUserKey() {
        return this.capturedByUserKey;
    }

    @Override
    public void setBiometricData(byte[] biometricData) throws PropertyValidationException {
        // A null argument is ignored, so bytes once set cannot be cleared through this setter; the
        // array reference is stored, so later changes made by the caller show up here.
        if (biometricData != null) {
            this.biometricData = biometricData;
        }
    }

    @Override
    public byte[] getBiometricData() {
        // Returns the stored array itself, or null if no non-null array has been set.
        return this.biometricData;
    }

    /* Entity related methods */

    @Override
    public IUserBiometricDataKey getKey() {
        // Builds a new key on each call from the raw fields; with no subtype set it carries null
        // rather than "".
        return new UserBiometricDataKey(this.userKey, this.biometricDataTypeKey, this.biometricDataSubType);
    }

    @Override
    public void setKeyProperties(IUserBiometricDataKey key) {

        // Only the three identity fields are copied; capture keys, bytes and timestamp are left
        // alone, and a null key throws NullPointerException here.
        this.userKey = key.getUserKey();
        this.biometricDataTypeKey = key.getBiometricDataTypeKey();
        this.biometricDataSubType = key.getBiometricDataSubType();

    }

    // The id is excluded from XML and only read and written through this pair of methods.
    public String getId() {
        return this.id;
    }

    /**
     * {@inheritDoc}
     */
    public void setId(String set) {
        this.id = set;
    }

    // getters and setters

    @Override
    public void setLastUpdated(Date set) {
        // Stores the time as given, with no validation and no null check.
        this.lastUpdated = set;
    }

    public Date getLastUpdated() {
        return this.lastUpdated;
    }

    // Returns the shared constant, so every record reports the same data type.
    public IApplicationProcessDataType getEntityDataType() {
        return ENTITY_DATA_TYPE;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

}
