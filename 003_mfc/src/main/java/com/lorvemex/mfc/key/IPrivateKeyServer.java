/*
 * Binds the generic server contract to IPrivateKey entities keyed by IPrivateKeyKey, adding no
 * methods of its own.
 */
package com.lorvemex.mfc.key;

import com.lorvemex.core.key.IPrivateKey;
import com.lorvemex.core.key.IPrivateKeyKey;
import com.lorvemex.core.servers.IServer;

public interface IPrivateKeyServer
        extends IServer<IPrivateKeyKey, IPrivateKey>
{

}
