package com.lorvemex.mfc.user.status;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Represents the key for the User Status object
 */
public interface IUserStatusKey extends IEntityKey {
    /* Property names */
    public static final String PROPERTY_USER_ID = "userId";

    // User Id
    void setUserId(String set) throws PropertyValidationException;

    /**
     * The user id is the whole key, so there is at most one status record per user.
     */
    String getUserId();
}
