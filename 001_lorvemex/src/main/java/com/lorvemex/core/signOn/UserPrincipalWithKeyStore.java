package com.lorvemex.core.signOn;

import com.lorvemex.core.utilities.IPropertyValue;

import java.util.Map;

/**
 * The credentials of a user who acts with a user id and password, and with the client certificates of a Java key
 * store.
 */
public class UserPrincipalWithKeyStore extends UserPasswordPrincipal
{
    private final String keyStoreType;

    // The key store file, Base64 encoded.
    private final String keyStore;

    private final String keyStorePassword;

    /**
     * @param userId
     *            The user id.
     * @param password
     *            The password in plain text.
     * @param propertyValues
     *            The property values that go with the credentials, or null.
     * @param keyStoreType
     *            The type of the key store, for example "JKS".
     * @param keyStore
     *            The key store file, Base64 encoded.
     * @param keyStorePassword
     *            The password of the key store.
     */
    public UserPrincipalWithKeyStore(String userId, String password, Map<String, IPropertyValue> propertyValues,
                    String keyStoreType, String keyStore, String keyStorePassword)
    {
        super(userId, password, propertyValues);
        this.keyStoreType = keyStoreType;
        this.keyStore = keyStore;
        this.keyStorePassword = keyStorePassword;
    }
}
