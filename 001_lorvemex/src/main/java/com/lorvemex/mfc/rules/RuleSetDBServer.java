/*
 * Serves rule sets stored in the database. listAll returns summary columns through the base class
 * list method. lookup finds one rule set by id and region and rebuilds it from its stored XML.
 * listAllForRegion lists the summaries that match a region. lookup and listAllForRegion each open
 * a transaction on the current session and commit it in a finally block, so the commit also runs
 * when they throw.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.group.GroupHelper;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Implementation of IRuleSetServer. 
 */
public class RuleSetDBServer extends BaseDBServer<IRuleSetKey, IRuleSet> 
  implements IRuleSetServer
{
  /**
   * Name of the list method whose metadata all three queries use, through getListMetaData or the
   * base list call.
   */
  public static final String LIST_ALL_METHOD = "listAll";
  
  /**
   * Default constructor.
   */
  public RuleSetDBServer()
  {
  }

  @Override
  public QName getServerQName()
    throws DatabaseException
  {
    return RuleSet.ENTITY_QNAME;
  }


  /**
   * Columns returned by listAll and listAllForRegion; the ruleSetId entry is the one
   * listAllForRegion's duplicate filter keys on.
   */
  private static final List<String> ALL_COLUMNS =
      Arrays.asList(new String [] {
          "ruleSetId",
          "regionKey.groupTypeId",
          "regionKey.groupId",
          "regionKey.groupHierarchyId",
          "name"
          });
  @Override
  public List<IKeyedListElement> listAll(IListCriteria criteria)
      throws DatabaseException
  {
    return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
  }

  @Override
  public IRuleSet lookup(IRuleSetKey key)
  throws DatabaseException, NoSuchRecordException
  {
    IDataAccessSession session = DataAccessContext.getCurrentSession();
    IDataAccessTransaction transaction = session.beginTransaction();
    try
    {
      IInMemoryPagedListDAO list = session.createListDAO();
      list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
      list.setEntityQName(RuleSet.ENTITY_QNAME);
      // lookup only needs the serialized entity, so it asks for the XML column alone instead of
      // ALL_COLUMNS.
      list.setDataColumns(new String[] { "XML" });
      IListCriteria config = new ListCriteria();
      // The id filter goes on a fresh criteria object, while the region filters below are added to
      // the list DAO itself.
      config.getFilters().add(new TextValueFilter("RuleSetId", key.getRuleSetId()));
      GroupHelper.addRegionLookupFilters(list, key.getRegionKey(), "regionKey.groupId", "regionKey.groupHierarchyId",
          "regionKey.groupTypeId");

      // Most specific region first
      config.addOrderByProperty(new OrderByProperty(
          DatabaseUtils.createJoinProperty("Region1", "level"), SortDirection.DESCENDING));

      List<IKeyedListElement> elements = list.list(config);
      if (elements.size() == 0)
      {
        throw new NoSuchRecordException(key) ;
      }
      // When several regions define the same id, taking the first row relies on the descending
      // level order above.
      IKeyedListElement element = elements.get(0);
      String xml = (String)element.getData().get("XML");
      if (xml == null)
      {
        // A row that matches but has no XML is a load failure, not a missing record.
        throw new DatabaseException("FailedToLoad", 
            "Failed to get XML for element '" + element + "'");
      }

      try
      {
        IXMLSerializable serializable = (IXMLSerializable) XMLDeserializerUtil.getInstance().createFromXML(xml);
        // The XML may decode to any serializable entity, and anything that is not an IRuleSet is
        // reported as invalid XML.
        if ( !(serializable instanceof IRuleSet))
        {
          throw new DatabaseException("InvalidXml", 
              "Entity '" + serializable + "' is wrong type");
        }
        return (IRuleSet) serializable;
      }
      catch(XMLParseException xpe)
      {
        // Parse failures are wrapped as DatabaseException, keeping the original exception as the
        // cause.
        throw new DatabaseException("InvalidXml", 
            "Failed to deserialize entity from database for '" + element + "'", xpe);
        
      }
    }
    finally
    {
      // Commits even when the lookup ended in NoSuchRecordException or a parse error.
      transaction.commit();
    }
  }
  
  @Override
  public List<IKeyedListElement> listAllForRegion(IListCriteria config,
      IGroupKey regionKey, boolean includeDuplicateCodes)
          throws DatabaseException
  {
    IDataAccessSession session = DataAccessContext.getCurrentSession();
    IDataAccessTransaction transaction = session.beginTransaction();
    try
    {
      
      IInMemoryPagedListDAO list = session.createListDAO();
      list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
      list.setDataColumns(ALL_COLUMNS.toArray(new String[0]));
      list.setEntityQName(RuleSet.ENTITY_QNAME);
      GroupHelper.addRegionLookupFilters(list, regionKey, "regionKey.groupId", "regionKey.groupHierarchyId",
              "regionKey.groupTypeId");
      // Both order properties are added to the caller's config object, so this method changes the
      // criteria it is given.
      config.addOrderByProperty(new OrderByProperty(
          DatabaseUtils.createJoinProperty("Region1", "level"), SortDirection.DESCENDING));
      // Within the same region level, rows sort by name A to Z.
      config.addOrderByProperty(new OrderByProperty("name", SortDirection.ASCENDING));
      if (includeDuplicateCodes)
      {
        return list.list(config);
      }
      // Removes rows that repeat a ruleSetId; the level ordering above decides which row of a
      // repeated id comes first in the list it is given.
      return GroupHelper.filterDuplicates(list.list(config), new String [] { "ruleSetId" });
    }
    finally
    {
      transaction.commit();
    }
  }
}
