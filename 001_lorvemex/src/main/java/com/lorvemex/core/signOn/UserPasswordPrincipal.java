package com.lorvemex.core.signOn;

import com.lorvemex.core.utilities.IPropertyValue;

import java.util.Map;

/**
 * The credentials of a user who acts with a user id and password.
 */
public class UserPasswordPrincipal extends UserPrincipal implements IUserPasswordPrincipal
{
    private final String password;

    /**
     * @param userId
     *            The user id.
     * @param password
     *            The password in plain text.
     */
    public UserPasswordPrincipal(String userId, String password)
    {
        this(userId, password, null);
    }

    /**
     * @param userId
     *            The user id.
     * @param password
     *            The password in plain text.
     * @param propertyValues
     *            The property values that go with the credentials, or null.
     */
    public UserPasswordPrincipal(String userId, String password, Map<String, IPropertyValue> propertyValues)
    {
        super(userId, propertyValues);
        this.password = password;
    }

    @Override
    public String getPassword()
    {
        return password;
    }
}
