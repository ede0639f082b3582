package com.lorvemex.mfc.user.userBiometricDataType;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * This interface represents the keys for retail Biometric data type entities.
 */
public interface IUserBiometricDataTypeKey extends IEntityKey
{
    /**
     * setBiometricDataTypeId method comment.
     *
     * @param biometricDataTypeId The biometric data type id.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect Biometric Data type data is set.
     */
    public void setTypeId(String biometricDataTypeId) throws PropertyValidationException;

    /**
     * getBiometricDataTypeId method comment.
     *
     * @return The biometric data type id.
     */
    public String getTypeId();

}
