/*
 * Server contract binding IServer to document-history keys and entities, adding no methods of its
 * own.
 */
package com.lorvemex.mfc.documentHistory;

import com.lorvemex.core.servers.IServer;

public interface IDocumentHistoryServer extends IServer<IDocumentHistoryKey, IDocumentHistory>
{
}
