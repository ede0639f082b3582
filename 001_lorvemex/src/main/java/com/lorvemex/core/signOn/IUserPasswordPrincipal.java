package com.lorvemex.core.signOn;

/**
 * The credentials of a user who acts with a user id and password.
 */
public interface IUserPasswordPrincipal extends IUserPrincipal
{
    /**
     * @return The password in plain text.
     */
    public String getPassword();
}
