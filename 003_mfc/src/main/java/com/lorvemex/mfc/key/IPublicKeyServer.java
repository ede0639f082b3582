package com.lorvemex.mfc.key;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.key.IPublicKey;
import com.lorvemex.core.key.IPublicKeyKey;
import com.lorvemex.core.servers.IServer;

/**
 * Unlike the private key server, adds a current-key lookup; callers must handle null when no key
 * is current.
 */
public interface IPublicKeyServer
        extends IServer<IPublicKeyKey, IPublicKey>
{

    /**
     * Gets the current public key stored in the database
     * 
     * @return The public key or <code>null</code> if there is no current public key
     * @throws DatabaseException
     *         If the public key server implementation has a problem retrieving the public key
     */
    public IPublicKey loadCurrentPublicKey() throws DatabaseException;

}
