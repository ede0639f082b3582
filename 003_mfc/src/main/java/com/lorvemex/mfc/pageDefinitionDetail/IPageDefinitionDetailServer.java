/*
 * Server contract binding IServer to page definition detail keys and entities, adding no methods.
 */
package com.lorvemex.mfc.pageDefinitionDetail;

import com.lorvemex.core.servers.IServer;

public interface IPageDefinitionDetailServer
        extends IServer<IPageDefinitionDetailKey, IPageDefinitionDetail>
{
}
