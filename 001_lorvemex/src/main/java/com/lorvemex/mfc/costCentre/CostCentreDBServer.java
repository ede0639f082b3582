package com.lorvemex.mfc.costCentre;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * CostCentre database server.
 *
 */
public class CostCentreDBServer
  extends BaseDBServer<ICostCentreKey, ICostCentre>
  implements ICostCentreServer
  {

  
  public static final String LIST_ALL_METHOD = "listAll";
      
  /**
   * Get the server QName.
   * @return the server QName
   * @throws DatabaseException if the server QName cannot be resolved
   */
  @Override 
  public QName getServerQName() throws DatabaseException
  { 
    // The server is identified by the entity's own QName.
    return CostCentre.ENTITY_QNAME;     
  }  
  
  /**
   * listAll requests only these columns, so costCentreGroupKey and lastUpdated are not in its
   * results. The names match the entity property names.
   */
  private final static List<String> ALL_COLUMNS = Arrays.asList(new String[] {
    "costCentreId", "name" } 
  );
  
  /**
   * List all cost centres.
   * @param criteria criteria to execute
   * @return the list of results
   * @throws DatabaseException if the list fails
   */
  @Override 
  public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException {    
    return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
  }

  
  } // end class
