/*
 * Declares the key of a user's preference record, which holds only the user id, with
 * PROPERTY_USER_ID naming that property.
 */
package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IUserPreferenceKey extends IEntityKey {

    static final String PROPERTY_USER_ID = "userId";

    void setUserId(final String userId) throws PropertyValidationException;

    String getUserId();

}
