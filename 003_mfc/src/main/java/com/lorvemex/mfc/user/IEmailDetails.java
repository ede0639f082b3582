package com.lorvemex.mfc.user;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Email details for the user
 */
public interface IEmailDetails extends IEntity
{
    /**
     * Set the email account name
     *
     * @param accountName the email account name
     * @throws PropertyValidationException exception thrown if the specified account name is invalid
     */
    public void setEmailAccountName(String accountName) throws PropertyValidationException;

    /**
     * Return the email account name
     *
     * @return the email account name
     */
    public String getEmailAccountName();

    /**
     * Set the email account password
     *
     * @param accountPassword the email account password
     * @throws PropertyValidationException exception thrown if the specified password is invalid
     */
    public void setEmailAccountPassword(String accountPassword) throws PropertyValidationException;

    /**
     * Return the email account password
     *
     * @return the email account password
     */
    public String getEmailAccountPassword();

    /**
     * Set the email address
     *
     * @param emailAddress the email address
     * @throws PropertyValidationException exception thrown if the specified email address is invalid
     */
    public void setEmailAddress(String emailAddress) throws PropertyValidationException;

    /**
     * Return the email address
     *
     * @return the email address
     */
    public String getEmailAddress();
    
    /**
     * Returns the key ID used to encrypt the account password
     *
     * @return the key ID used to encrypt the account password
     */
    public String getKeyId();
    
    /**
     * Sets the key ID used to encrypt the account password
     *
     * @param keyId the key ID used to encrypt the account password
     */
    public void setKeyId(String keyId);
    
    /**
     * Returns the account password encrypted with the key
     *
     * @return the account password encrypted with the key
     */
    public byte[] getEncryptedEmailAccountPassword();
    
    /**
     * Sets the account password encrypted with the key
     *
     * @param encryptedEmailAccountPassword the account password encrypted with the key
     */
    public void setEncryptedEmailAccountPassword(byte[] encryptedEmailAccountPassword);
}
