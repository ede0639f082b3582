package com.lorvemex.core.key;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a private key: its key id.
 */
public interface IPrivateKeyKey extends IEntityKey
{
    /**
     * @return The key id.
     */
    public String getKeyId();
}
