package com.lorvemex.core.cryptography;

import com.lorvemex.core.entities.PropertyEncryptionException;

/**
 * Encrypts entity property values with the current public key and decrypts them with the private key of the pair
 * that encrypted them.
 */
public interface IEntityEncryptor
{
    /**
     * Get the identifier of the key pair that {@link #encrypt(String)} uses.
     *
     * @return The key identifier.
     * @throws CryptographyException
     *             If no key pair is defined (error code ERROR_CODE_NO_KEYS_DEFINED) or the key cannot be read.
     */
    public String getKeyId() throws CryptographyException;

    /**
     * Encrypt a value.
     *
     * @param data
     *            The value.
     * @return The encrypted bytes.
     * @throws PropertyEncryptionException
     *             If the value cannot be encrypted.
     */
    public byte[] encrypt(String data) throws PropertyEncryptionException;

    /**
     * Decrypt a value.
     *
     * @param privateKeyId
     *            The identifier of the key pair that encrypted it.
     * @param data
     *            The encrypted bytes.
     * @return The value.
     * @throws PropertyEncryptionException
     *             If the value cannot be decrypted.
     */
    public String decrypt(String privateKeyId, byte[] data) throws PropertyEncryptionException;
}
