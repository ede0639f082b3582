package com.lorvemex.core.signOn;

import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.core.utilities.IStringPropertyValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The credentials of a user, known by the user id alone.
 */
public class UserPrincipal implements IUserPrincipal
{
    private final String userId;

    // How the user proved who they are, for example "CARD"; null when the user gave no proof or a password.
    private final String authenticationMethod;

    private final Map<String, IPropertyValue> propertyValues;

    /**
     * @param userId
     *            The user id.
     */
    public UserPrincipal(String userId)
    {
        this(null, userId);
    }

    /**
     * @param authenticationMethod
     *            How the user proved who they are, for example "CARD".
     * @param userId
     *            The user id.
     */
    public UserPrincipal(String authenticationMethod, String userId)
    {
        this.authenticationMethod = authenticationMethod;
        this.userId = userId;
        this.propertyValues = null;
    }

    /**
     * @param userId
     *            The user id.
     * @param propertyValues
     *            The property values that go with the credentials, or null.
     */
    protected UserPrincipal(String userId, Map<String, IPropertyValue> propertyValues)
    {
        this.authenticationMethod = null;
        this.userId = userId;
        this.propertyValues = propertyValues;
    }

    @Override
    public String getUserId()
    {
        return userId;
    }

    @Override
    public Map<String, IPropertyValue> getPropertyValues()
    {
        return propertyValues;
    }

    @Override
    public Map<String, String> getCredentialProperties()
    {
        Map<String, String> properties = new HashMap<String, String>();
        if (propertyValues != null)
        {
            for (IPropertyValue value : propertyValues.values())
            {
                if (value instanceof IStringPropertyValue)
                {
                    properties.put(value.getKey(), ((IStringPropertyValue) value).getValue());
                }
            }
        }
        return properties;
    }
}
