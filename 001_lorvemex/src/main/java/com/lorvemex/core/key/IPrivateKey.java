package com.lorvemex.core.key;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.math.BigInteger;

/**
 * The private half of an RSA key pair. The modulus and private exponent are held in plain form in memory only; the
 * stored form holds them encrypted.
 */
public interface IPrivateKey extends IKeyedEntity<IPrivateKeyKey>
{
    /**
     * @param keyId
     *            The key id.
     * @throws PropertyValidationException
     *             If the key id is not valid.
     */
    public void setKeyId(String keyId) throws PropertyValidationException;

    /**
     * @return The key id.
     */
    public String getKeyId();

    /**
     * @param keyModulus
     *            The modulus of the key.
     * @throws PropertyValidationException
     *             If the value is not valid.
     */
    public void setKeyModulus(BigInteger keyModulus) throws PropertyValidationException;

    /**
     * @return The modulus of the key.
     */
    public BigInteger getKeyModulus();

    /**
     * @param keyExponent
     *            The private exponent of the key.
     * @throws PropertyValidationException
     *             If the value is not valid.
     */
    public void setKeyExponent(BigInteger keyExponent) throws PropertyValidationException;

    /**
     * @return The private exponent of the key.
     */
    public BigInteger getKeyExponent();

    /**
     * @param encryptedKeyModulus
     *            The encrypted modulus.
     * @throws PropertyValidationException
     *             If the value is not valid.
     */
    public void setEncryptedKeyModulus(byte[] encryptedKeyModulus) throws PropertyValidationException;

    /**
     * @return The encrypted modulus.
     */
    public byte[] getEncryptedKeyModulus();

    /**
     * @param encryptedKeyExponent
     *            The encrypted private exponent.
     * @throws PropertyValidationException
     *             If the value is not valid.
     */
    public void setEncryptedKeyExponent(byte[] encryptedKeyExponent) throws PropertyValidationException;

    /**
     * @return The encrypted private exponent.
     */
    public byte[] getEncryptedKeyExponent();
}
