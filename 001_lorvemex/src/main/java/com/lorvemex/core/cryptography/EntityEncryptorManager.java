package com.lorvemex.core.cryptography;

import com.lorvemex.mfc.cryptography.EntityEncryptor;

/**
 * Hands out the encryptor that entities use for their sensitive properties.
 */
public final class EntityEncryptorManager
{
    private EntityEncryptorManager()
    {
    }

    /**
     * @return The current entity encryptor.
     */
    public static IEntityEncryptor getInstance()
    {
        return EntityEncryptor.getInstance();
    }
}
