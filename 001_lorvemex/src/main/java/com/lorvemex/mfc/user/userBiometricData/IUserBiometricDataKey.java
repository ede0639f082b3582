/*
 * Identifies one biometric record by user, data type and subtype together, so one user can hold
 * several records of one type, told apart by subtype.
 */
package com.lorvemex.mfc.user.userBiometricData;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.userBiometricDataType.IUserBiometricDataTypeKey;

public interface IUserBiometricDataKey extends IEntityKey {
    void setUserKey(IUserKey userKey) throws PropertyValidationException;

    IUserKey getUserKey();

    void setBiometricDataTypeKey(IUserBiometricDataTypeKey biometricDataTypeKey) throws PropertyValidationException;

    IUserBiometricDataTypeKey getBiometricDataTypeKey();

    void setBiometricDataSubType(String biometricDataSubType) throws PropertyValidationException;

    String getBiometricDataSubType();

}
