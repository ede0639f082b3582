package com.lorvemex.core.entities;

import com.lorvemex.core.cryptography.IEntityEncryptor;

/**
 * An entity with properties that are stored encrypted.
 */
public interface IEncryptingEntity
{
    /**
     * Encrypt the entity's sensitive properties.
     *
     * @param encryptor
     *            The encryptor to use.
     * @throws PropertyEncryptionException
     *             If a property cannot be encrypted.
     */
    public void encrypt(IEntityEncryptor encryptor) throws PropertyEncryptionException;

    /**
     * Decrypt the entity's sensitive properties.
     *
     * @param encryptor
     *            The encryptor to use.
     * @throws PropertyEncryptionException
     *             If a property cannot be decrypted.
     */
    public void decrypt(IEntityEncryptor encryptor) throws PropertyEncryptionException;
}
