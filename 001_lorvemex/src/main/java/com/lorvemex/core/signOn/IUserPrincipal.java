package com.lorvemex.core.signOn;

import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.singleSignOn.ISignedOnUserPrincipal;

import java.util.Map;

/**
 * The credentials that a user, or a service account, acts with.
 */
public interface IUserPrincipal extends ISignedOnUserPrincipal
{
    /**
     * @return The user id.
     */
    public String getUserId();

    /**
     * @return The property values that go with the credentials (for example the address of the server they are for),
     *         by key; null when there are none.
     */
    public Map<String, IPropertyValue> getPropertyValues();

    /**
     * @return The text property values, by key; empty when there are none.
     */
    public Map<String, String> getCredentialProperties();
}
