/*
 * Server contract mapping location template keys to location template entities.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.servers.IServer;

public interface ILocationTemplateServer extends IServer<ILocationTemplateKey, ILocationTemplate<?>>
{

}
