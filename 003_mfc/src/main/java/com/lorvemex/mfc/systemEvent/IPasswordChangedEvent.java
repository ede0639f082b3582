package com.lorvemex.mfc.systemEvent;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Required;
import com.lorvemex.mfc.user.IUserKey;

/**
 * An event that indicates that a user's password changed.
 */
public interface IPasswordChangedEvent extends ISystemEvent
{
    /**
     * Get the User that had their password changed 
     *
     * @return the User key
     */
    public IUserKey getModifiedUserKey();

    /**
     * Set the User that had their password changed 
     *
     * @param modifiedUserKey the User key
     * @throws PropertyValidationException exception thrown if the specified user key is invalid
     */
    @Required
    public void setModifiedUserKey(IUserKey modifiedUserKey) throws PropertyValidationException;

    /**
     * Get the new Password
     *
     * @return the new password
     */
    public String getNewPassword();

    /**
     * Set the new Password
     *
     * @param newPassword the new Password
     * @throws PropertyValidationException exception thrown if the specified password is invalid
     */
    public void setNewPassword(String newPassword) throws PropertyValidationException;
}
