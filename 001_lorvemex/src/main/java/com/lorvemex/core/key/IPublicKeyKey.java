package com.lorvemex.core.key;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a public key: its key id.
 */
public interface IPublicKeyKey extends IEntityKey
{
    /**
     * @return The key id.
     */
    public String getKeyId();
}
