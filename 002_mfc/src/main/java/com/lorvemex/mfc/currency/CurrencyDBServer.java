package com.lorvemex.mfc.currency;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;

import java.util.List;

/**
 * Database server for currencies; listAll returns a paged list of currencyId and description.
 */
public class CurrencyDBServer
  extends BaseDBServer<ICurrencyKey, ICurrency>
  implements ICurrencyServer, IServerContentInfoSupport
{
  /**
   * Name of the list-all method, used to look up its list metadata.
   */
  public static final String LIST_ALL_METHOD = "listAll";

  /**
   * This method lists all elements of Currency.
   *
   * @param criteria IListCritera - This is the criteria by which all
   * records are listed. Implemented and used here for paging support.
   *  
   * @return List<IKeyedListElement> - return a paged list of currencies
   * @throws DatabaseException if the list cannot be read
   */
  public List<IKeyedListElement> listAll(IListCriteria criteria)
    throws DatabaseException
  {
    IDataAccessSession session =
      DataAccessContext.getCurrentSession();
    // The commit in finally runs even when listing throws, so the transaction always ends here.
    IDataAccessTransaction transaction = session.beginTransaction();

    try
    {
      IInMemoryPagedListDAO list =
        session.createListDAO();
      // List metadata is looked up under LIST_ALL_METHOD, so that name must match what the
      // metadata is registered under.
      list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
      // Only these two columns are read for each list element.
      list.setDataColumns(new String[] 
      {
        "currencyId", "description"
      });
      list.setEntityQName(Currency.ENTITY_QNAME);
      return list.list(criteria);
    }
    finally
    {
      transaction.commit();
    }
  }
}
