package com.lorvemex.mfc.user.userBiometricDataType;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;

import java.util.Date;

/**
 * This interface represents the relationship between the retail User Biometric data type and the application process.
 */
public interface IUserBiometricDataType extends IKeyedEntity<IUserBiometricDataTypeKey>
{
    /**
     * setBiometricDataTypeId method comment.
     *
     * @param typeId The biometric data type id.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect Biometric Data type data is set.
     */
    public void setTypeId(String typeId) throws PropertyValidationException;

    /**
     * getBiometricDataTypeId method comment.
     *
     * @return The biometric data type id.
     */
    public String getTypeId();

    /**
     * setTypeQName method comment.
     *
     * @param typeQName The biometric data type qName.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect Biometric Data type data is set.
     */
    public void setTypeQName(String typeQName) throws PropertyValidationException;

    /**
     * getBiometricDataTypeQName method comment.
     *
     * @return The biometric data type qName.
     */
    public String getTypeQName();

    /**
     * setBiometricDataTypeDescription method comment.
     *
     * @param description The biometric data type description.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect Biometric Data type data is set.
     */
    public void setDescription(ILocaleStrings description) throws PropertyValidationException;

    /**
     * getBiometricDataTypeDescription method comment.
     *
     * @return The biometric data type description.
     */
    public ILocaleStrings getDescription();

    /**
     * setLastUpdated method comment.
     *
     * @param lastUpdated lastUpdated The last updated timestamp.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect Biometric Data type data is set.
     */
    @Override
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException;

    /**
     * getLastUpdated method comment.
     *
     * @return lastUpdated The last updated timestamp.
     */
    public Date getLastUpdated();
}
