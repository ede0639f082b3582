package com.lorvemex.core.signOn;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A user who signs on to the system with a user id and password.
 */
public interface ISignedOnUser
{
    /**
     * @return The user id.
     */
    public String getUserId();

    /**
     * @param password
     *            The password, as its digest.
     * @throws PropertyValidationException
     *             If the password is not valid.
     */
    public void setPassword(String password) throws PropertyValidationException;

    /**
     * @return The digest of the password, or an empty string.
     */
    public String getPassword();
}
