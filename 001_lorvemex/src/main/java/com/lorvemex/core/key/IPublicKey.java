package com.lorvemex.core.key;

import com.lorvemex.core.entities.IKeyedEntity;

import java.math.BigInteger;

/**
 * The public half of an RSA key pair. The private half has the same key id.
 */
public interface IPublicKey extends IKeyedEntity<IPublicKeyKey>
{
    /**
     * @return The key id.
     */
    public String getKeyId();

    /**
     * @return The modulus of the key.
     */
    public BigInteger getKeyModulus();

    /**
     * @return The public exponent of the key.
     */
    public BigInteger getKeyExponent();

    /**
     * @return True if only the certificate of the key is held.
     */
    public boolean getIsCertificateOnly();
}
