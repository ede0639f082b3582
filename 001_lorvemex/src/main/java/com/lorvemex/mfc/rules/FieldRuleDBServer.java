/*
 * Implements a database server for FieldRule records using in-memory paged list DAOs. listAll runs
 * a generic list over a fixed column set. lookup fetches the serialized XML for a field and
 * region, takes the top row after sorting by the joined Region1 level, and deserializes it.
 * listAllForRegion applies the same region filters and sort, then can pass the rows through
 * GroupHelper.filterDuplicates. Both lookups begin a transaction on the current session and commit
 * it in a finally block.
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

public class FieldRuleDBServer extends BaseDBServer<IFieldRuleKey, IFieldRule> implements IFieldRuleServer  
{
    /**
     * The list-method name whose metadata both lookups load, tying them to the listAll
     * configuration.
     */
    public final static String LIST_ALL_METHOD = "listAll";

    @Override
    public QName getServerQName() throws DatabaseException
    {
        return FieldRule.ENTITY_QNAME;
    }
    
    /**
     * Columns fetched for list rows, with regionKey flattened into its three group parts.
     */
    private final static List<String> ALL_COLUMNS = Arrays.asList( "fieldId", 
                                                                   "regionKey.groupTypeId",
                                                                   "regionKey.groupId",
                                                                   "regionKey.groupHierarchyId",
                                                                   "ruleId",
                                                                   "ruleSetId",
                                                                   "mandatory");

    
    
    @Override
	public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
	{
	    return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);	        
	}   

	@Override
	public IFieldRule lookup(IFieldRuleKey key) throws DatabaseException, NoSuchRecordException
    {
    	// The session comes from DataAccessContext, so a current session must be set before this
    	// call.
    	IDataAccessSession s = DataAccessContext.getCurrentSession();
        IDataAccessTransaction tx = s.beginTransaction();

        IFieldRule result = null;

        try
        {
            IInMemoryPagedListDAO list = s.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            list.setEntityQName(FieldRule.ENTITY_QNAME);
            // Only the XML column is read, because the full entity is rebuilt from it below.
            list.setDataColumns(new String[] { "XML" } );

            IListCriteria criteria = new ListCriteria();
            // The filter uses the key's field id only; the region part of the key is applied
            // through GroupHelper below.
            criteria.getFilters().add(new TextValueFilter("FieldId", key.getFieldId()));

            GroupHelper.addRegionLookupFilters(list, key.getRegionKey(), "regionKey.groupId", "regionKey.groupHierarchyId", "regionKey.groupTypeId");
            // Rows are sorted by the joined Region1 level, highest first, so the first row below
            // belongs to the highest level.
            criteria.addOrderByProperty(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level"), SortDirection.DESCENDING));
            
            List<IKeyedListElement> listElements = list.list(criteria);
            
            // An empty result becomes NoSuchRecordException carrying the requested key.
            if (listElements.size() == 0 )
            {
                throw new NoSuchRecordException(key);
            }
            else
            {
                // Only the first sorted row is used, and any further matches are ignored.
                IKeyedListElement listElement = listElements.get(0);
                
                String xml = (String)listElement.getData().get("XML");
                
                if( xml == null )
                {
                    throw new DatabaseException( "FailedToLoad", "Failed to get XML for element '"+listElement+"'" );
                }
                
                try
                {
                    // Turns the stored XML back into an entity. A parse failure is wrapped below
                    // as an InvalidXml DatabaseException.
                    IXMLSerializable e = (IXMLSerializable)XMLDeserializerUtil.getInstance().createFromXML(xml);
                    
                    // A record that deserializes to some other type is rejected instead of being
                    // returned after a failing cast.
                    if( !(e instanceof IFieldRule) )
                    {
                        throw new DatabaseException( "InvalidXml", "Entity '"+e+"' is wrong type" );
                    }
                    
                    result = (IFieldRule)e;
                }
                catch( XMLParseException xpe )
                {
                    throw new DatabaseException( "InvalidXml", "Failed to deserialize entity from database for '"+listElement+"'", xpe );
                }
            }
        }
        finally
        {
            // The commit runs even when an exception is thrown above, so the transaction is always
            // ended.
            tx.commit();
        }

        return result;
    }   

    @Override
	public List<IKeyedListElement> listAllForRegion(IListCriteria criteria, IGroupKey regionKey, boolean includeDuplicateIds) throws DatabaseException
	{
    	IDataAccessSession s = DataAccessContext.getCurrentSession();
        IDataAccessTransaction tx = s.beginTransaction();

        try
        {
            IInMemoryPagedListDAO list = s.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            // Unlike lookup, this reads the listed columns rather than the XML.
            list.setDataColumns(ALL_COLUMNS.toArray( new String[0])); 
            list.setEntityQName(FieldRule.ENTITY_QNAME);
            
            GroupHelper.addRegionLookupFilters(list, regionKey, "regionKey.groupId", "regionKey.groupHierarchyId", "regionKey.groupTypeId");

            // The caller's criteria object is changed: two order-by properties are appended, so
            // reusing it adds them again.
            criteria.addOrderByProperty(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level"), SortDirection.DESCENDING));
            criteria.addOrderByProperty(new OrderByProperty("fieldId", SortDirection.ASCENDING));

            // When true, every matching row across region levels is returned as sorted.
            if (includeDuplicateIds)
            {
            	return list.list(criteria);
            }
            else
            {
            	// Otherwise rows go through GroupHelper.filterDuplicates, with fieldId, ruleId and
            	// ruleSetId as the identity columns.
            	return GroupHelper.filterDuplicates(list.list(criteria), new String[] {"fieldId", "ruleId", "ruleSetId"});
            }
        }
        finally
        {
            tx.commit();
        }
    }
}
