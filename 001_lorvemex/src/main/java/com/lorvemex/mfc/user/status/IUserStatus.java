package com.lorvemex.mfc.user.status;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Date;

/**
 * IUserStatus is an interface for holding the sign on status of a user
 */
public interface IUserStatus extends IKeyedEntity<IUserStatusKey> {

    /* Property names */
    public static final String PROPERTY_USER_ID = "userId";

    // Last Updated
    @Override
    void setLastUpdated(Date set) throws PropertyValidationException;

    /**
     * Time this status record was last updated, separate from the last sign-on time below.
     */
    Date getLastUpdated();

    // User Id
    void setUserId(String set) throws PropertyValidationException;

    /**
     * List columns and joins refer to this property by the PROPERTY_USER_ID string, so renaming it
     * breaks them.
     */
    String getUserId();

    // Status
    void setStatus(SignOnStatus set) throws PropertyValidationException;

    SignOnStatus getStatus();

    // Force Change Password
    void setForceChangePassword(boolean set) throws PropertyValidationException;

    boolean getForceChangePassword();

    // Last Signon Device Id
    void setLastSignOnDeviceId(String set) throws PropertyValidationException;

    String getLastSignOnDeviceId();

    // Last Signon Date Time
    void setLastSignOnDateTime(Date set) throws PropertyValidationException;

    Date getLastSignOnDateTime();
}
