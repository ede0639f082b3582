/*
 * Describes a stored biometric sample for a user: the raw bytes plus which user it belongs to, its
 * data type and subtype, and where and by whom it was captured. The property-name constants are
 * dotted paths into the nested key objects, such as "userKey.userId", so list columns and joins
 * can name fields inside those keys. User key, data type key and subtype match the three parts of
 * IUserBiometricDataKey. Every setter may throw PropertyValidationException.
 */
package com.lorvemex.mfc.user.userBiometricData;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.userBiometricDataType.IUserBiometricDataTypeKey;

public interface IUserBiometricData extends IKeyedEntity<IUserBiometricDataKey> {

    /* Property names */
    public static final String PROPERTY_USER_ID = "userKey.userId";
    public static final String PROPERTY_CAPTURED_AT_LOCATION_ID = "capturedAtLocationKey.locationId";
    public static final String PROPERTY_CAPTURED_BY_USER_ID = "capturedByUserKey.userId";
    public static final String PROPERTY_BIOMETRIC_DATA_TYPE_ID = "biometricDataTypeKey.typeId";
    public static final String PROPERTY_BIOMETRIC_DATA_SUB_TYPE = "biometricDataSubType";
    public static final String PROPERTY_BIOMETRIC_DATA = "biometricData";

    void setCapturedAtLocationKey(ILocationKey capturedAtLocationKey) throws PropertyValidationException;

    ILocationKey getCapturedAtLocationKey();

    void setCapturedByUserKey(IUserKey capturedByUserKey) throws PropertyValidationException;

    IUserKey getCapturedByUserKey();

    void setUserKey(IUserKey userKey) throws PropertyValidationException;

    IUserKey getUserKey();

    void setBiometricDataTypeKey(IUserBiometricDataTypeKey biometricDataTypeKey) throws PropertyValidationException;

    IUserBiometricDataTypeKey getBiometricDataTypeKey();

    void setBiometricDataSubType(String biometricDataSubType) throws PropertyValidationException;

    String getBiometricDataSubType();

    void setBiometricData(byte[] biometricData) throws PropertyValidationException;

    byte[] getBiometricData();
}
