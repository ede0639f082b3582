package com.lorvemex.mfc.user;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Interface for the class representing the key to a IUser instance.
 */
public interface IUserKey extends IEntityKey
{
    // properties
    public static final String PROPERTY_USER_ID = "userId";

    /**
     * Set the user id.  This should correspond to the value provided within the database.
     *
     * @param userId the user id
     */
    public void setUserId(String userId) throws PropertyValidationException;

    /**
     * Return the user id.
     *
     * @return the user id
     */
    public String getUserId();
}
