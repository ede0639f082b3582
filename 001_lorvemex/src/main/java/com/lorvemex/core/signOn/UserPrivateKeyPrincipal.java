package com.lorvemex.core.signOn;

import com.lorvemex.core.utilities.IPropertyValue;

import java.util.Map;

/**
 * The credentials of a user who acts with a private key (for example an SSH key) instead of a password.
 */
public class UserPrivateKeyPrincipal extends UserPrincipal
{
    // The private key in a file format, encrypted with privateKeyPassword.
    private final byte[] privateKey;

    private final String privateKeyPassword;

    private final String keyAlias;

    /**
     * @param userId
     *            The user id.
     * @param privateKey
     *            The private key in a file format, encrypted with the password.
     * @param privateKeyPassword
     *            The password that protects the private key.
     * @param keyAlias
     *            The key id of the key pair.
     * @param propertyValues
     *            The property values that go with the credentials, or null.
     */
    public UserPrivateKeyPrincipal(String userId, byte[] privateKey, String privateKeyPassword, String keyAlias,
                    Map<String, IPropertyValue> propertyValues)
    {
        super(userId, propertyValues);
        this.privateKey = privateKey;
        this.privateKeyPassword = privateKeyPassword;
        this.keyAlias = keyAlias;
    }
}
