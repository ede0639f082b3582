package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.List;

/**
 * The database server for IMenuSet object.
 */
public class MenuSetDBServer
  extends BaseDBServer<IMenuSetKey, IMenuSet>
  implements IMenuSetServer {

  /** Unique name for list all method. */
  public static final String LIST_ALL_METHOD = "listAll";

  /**
   * Returns a list of all menu sets.
   * @param criteria The required sorting parameters.
   * @throws DatabaseException if an error occurs accessing the database.
   */
  public List<IKeyedListElement> listAll(IListCriteria criteria)
    throws DatabaseException {

    IDataAccessSession session =
      DataAccessContext.getCurrentSession();

    // The transaction is begun on the caller's current session; no new session is opened.
    IDataAccessTransaction tx =
      session.beginTransaction();

    try {
      IInMemoryPagedListDAO listDAO =
        session.createListDAO();

      listDAO.setListMetaData(
          getListMetaData(LIST_ALL_METHOD));

      // Only the id and description columns are fetched for each list element.
      listDAO.setDataColumns(
          new String[]
                     {
                      "menuSetId",
                      "description"
                       });
      listDAO.setEntityQName(MenuSet.ENTITY_QNAME);
      return listDAO.list(criteria);

    }
    finally {
      // Commits even when listing throws, so the transaction is always ended; any exception still
      // propagates to the caller.
      tx.commit();
    }
  }
}
