/*
 * Server for document-history entities that names its entity by DocumentHistory's QName and offers
 * one listing query. The database work is delegated to the list method inherited from
 * BaseDBServer.
 */
package com.lorvemex.mfc.documentHistory;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class DocumentHistoryDBServer extends BaseDBServer<IDocumentHistoryKey, IDocumentHistory> implements IDocumentHistoryServer
{
   public static final String LIST_ALL_METHOD = "listAll";

   @Override
   public QName getServerQName()
      throws DatabaseException
   {
      return DocumentHistory.ENTITY_QNAME;
   }

   /**
    * Columns returned for each listed row, in this order; lastUpdated is not among them.
    */
   private static final List<String> ALL_COLUMNS = Arrays.asList("documentId",
                                                                 "entryType",
                                                                 "documentType",
                                                                 "filename",
                                                                 "userId",
                                                                 "locationId",
                                                                 "entryDate");

   @Override
   public List<IKeyedListElement> listAll(IListCriteria criteria)
      throws DatabaseException
   {
      // Passes the method name, the caller's criteria and the fixed column list to the inherited
      // list call.
      return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
   }
}
