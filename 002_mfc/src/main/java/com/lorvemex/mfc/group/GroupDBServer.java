/*
 * Serves group entities from the database: it deletes a group together with its descendants, runs
 * several list queries, and looks up the most specific stored variant of a group for a region.
 * Every public method takes the current session from DataAccessContext, opens a transaction and
 * commits it in a finally block, so a list call that throws still commits; only delete rolls back,
 * and only on DatabaseException. The region-scoped lists all build their DAO through
 * prepareRegionRestrictedList, which joins the Region view and limits rows to variants owned by
 * the region's ancestor chain. lookup keeps its results in CacheManager under the requested key.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.IntegerValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.objectCache.CacheManager;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic per-key storage comes from BaseDBServer; delete below calls its delete once for each
 * row it selects.
 */
public class GroupDBServer 
	extends BaseDBServer<IGroupKey, IGroup>
	implements 
		IGroupServer,
		IServerContentInfoSupport
	{
		/**
		 * These are the columns fetched by every listing here except delete and lookup.
		 * listRegionsWithLocations also groups by all of them, so adding a column here changes
		 * that grouping too.
		 */
		public static final String[] ALL_DATA_COLUMNS = {"groupId", "groupTypeId",
			"groupHierarchyId", "name", "level", "variantLevel",
			"variantGroupId", "variantGroupTypeId", "variantGroupHierarchyId",
			"level1GroupId", "level2GroupId", "level3GroupId", "level4GroupId",
			"level5GroupId", "level6GroupId", "level7GroupId", "level8GroupId",
			"level9GroupId", "level10GroupId", "externalReferenceId",
			"fasciaKey.groupId", "lastUpdated" };
			
			/**
			 * These are the names passed to getListMetaData. The listAll metadata also backs
			 * delete, lookup and the region lists, some of which pass the literal "listAll"
			 * instead of this constant.
			 */
			public static final String LIST_ALL_METHOD = "listAll";
			public static final String LIST_GROUP_ROOTS_METHOD = "listGroupRoots";
			public static final String LIST_GROUPS_METHOD = "listGroups";
			/**
			 * This is the alias given to the Location join in listRegionsWithLocations.
			 */
			private static final String LOCATION_JOIN_ID = "L";
			
			/**
			 * Deletes the group and every group below it with the same type, hierarchy and variant
			 * fields. A row is in the subtree when its LevelNGroupId equals this group's id, where
			 * N is this group's level; for example, a level 3 group with id X selects the rows
			 * whose Level3GroupId is X, which are itself and its descendants. A
			 * NoSuchRecordException, raised either by the load or by a delete, ends the work but
			 * still commits.
			 */
			@Override
			public void delete(IGroupKey key) throws DatabaseException, NoSuchRecordException
			{
				IDataAccessSession session = DataAccessContext.getCurrentSession();
				IDataAccessTransaction transaction = session.beginTransaction();
				boolean success = true;
				try
				{
					// first, load the entity from the database
					IGroup group = (IGroup)session.load(key, LockType.UPDATE_LOCK);
					
					// grab a list object
					IInMemoryPagedListDAO list = session.createListDAO();
					
					list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
					// Only element keys are read below, so no data columns are requested.
					list.setDataColumns(new String[0]);
					list.setEntityQName(Group.ENTITY_QNAME);
					
					// we don't want this to be cached
					list.setCacheable(false);
					
					// build up a partial list criteria
					IListCriteria criteria = new ListCriteria();
					
					List<IListFilter> filters = new ArrayList<IListFilter>();
					filters.add(new TextValueFilter("GroupTypeId", group.getGroupTypeId()));
					filters.add(new TextValueFilter("GroupHierarchyId", group.getGroupHierarchyId()));
					filters.add(new TextValueFilter("VariantGroupTypeId", group.getVariantGroupTypeId()));
					filters.add(new TextValueFilter("VariantGroupId", group.getVariantGroupId()));
					filters.add(new TextValueFilter("VariantGroupHierarchyId", group.getVariantGroupHierarchyId()));
					// The level number picks the ancestor column to match; for example, a group at
					// level 2 is matched on Level2GroupId.
					filters.add(new TextValueFilter("Level" + group.getLevel() + "GroupId", group.getGroupId()));
					criteria.setFilters(filters);
					
					// order the list DESC so we delete the deepest items first
					criteria.addOrderByProperty(new OrderByProperty("level", SortDirection.DESCENDING)); 
					
					List<IKeyedListElement> list1 = list.list(criteria);
					
					for(IKeyedListElement elem: list1)
					{
						IGroupKey deleteKey = (IGroupKey)elem.getKey();
						// Rows arrive deepest level first, so each child is deleted before its
						// parent, and all the deletes share the transaction opened above.
						super.delete(deleteKey);
					}
				}
				catch(NoSuchRecordException e)
				{
					// ignore
				}
				catch(DatabaseException e)
				{
					// Clearing success is what sends the finally block to rollback. A
					// NoSuchRecordException leaves success true, so any deletes done before it are
					// committed.
					success = false;
					throw e;
				}
				finally
				{
					if (success)
					{
						transaction.commit();
					}
					else
					{
						transaction.rollback();
					}
				}
			}
			
			/**
			 * Lists groups with every column in ALL_DATA_COLUMNS, using the caller's criteria
			 * exactly as given.
			 */
			@Override
			public List<IKeyedListElement> listAll(IListCriteria criteria)
				throws DatabaseException
				{
					IDataAccessSession session = DataAccessContext.getCurrentSession();
					IDataAccessTransaction transaction = session.beginTransaction();
					try
					{	
						IInMemoryPagedListDAO list = session.createListDAO();
						
						list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
						list.setDataColumns(ALL_DATA_COLUMNS);
						list.setEntityQName(Group.ENTITY_QNAME);
						
						return list.list(criteria);
					}
					finally
					{
						transaction.commit();
					}
				}
			
			@Override
			public List<IKeyedListElement> listGroupRoots(IListCriteria criteria)
				throws DatabaseException
				{
					IDataAccessSession session = DataAccessContext.getCurrentSession();
					IDataAccessTransaction transaction = session.beginTransaction();
					try
					{	
						IInMemoryPagedListDAO list = session.createListDAO();
						
						list.setListMetaData(getListMetaData(LIST_GROUP_ROOTS_METHOD));
						list.setDataColumns(ALL_DATA_COLUMNS);
						list.setEntityQName(Group.ENTITY_QNAME);
						
						// The Level = 1 filter goes onto the DAO's own filters rather than onto
						// the criteria, so the caller's criteria object is left as it was passed
						// in.
						list.getFilters().add(new IntegerValueFilter("Level", 1));
						
						return list.list(criteria);
					}
					finally
					{
						transaction.commit();
					}
				}
			
			/**
			 * Builds a fresh criteria, so no paging or filters from a caller apply. The result is
			 * every group of the given type, sorted by name ascending.
			 */
			public List<IKeyedListElement> listGroups(String groupTypeId)
				throws DatabaseException
				{
					IDataAccessSession session = DataAccessContext.getCurrentSession();
					IDataAccessTransaction transaction = session.beginTransaction();
					try
					{	
						IInMemoryPagedListDAO list = session.createListDAO();
						
						list.setListMetaData(getListMetaData(LIST_GROUPS_METHOD));
						list.setDataColumns(ALL_DATA_COLUMNS);
						list.setEntityQName(Group.ENTITY_QNAME);
						
						list.getFilters().add(new TextValueFilter("GroupTypeId", groupTypeId));
						
						IListCriteria criteria = new ListCriteria();
						criteria.addOrderByProperty(new OrderByProperty("name", SortDirection.ASCENDING));
						
						return list.list(criteria);
					}
					finally
					{
						transaction.commit();
					}
				}
			
			/**
			 * Returns the stored variant of a group that best fits the region named by the key's
			 * variant fields. A null key or an empty group id fails before any transaction is
			 * opened. A cache hit returns at once; otherwise the XML column of the matching rows
			 * is read, and the first row, which has the highest variantLevel, is deserialized,
			 * checked to be an IGroup and cached under the requested key.
			 */
			@Override
			public IGroup lookup(IGroupKey key) throws DatabaseException,
			NoSuchRecordException
			{
				if (key == null || StringUtils.isEmpty(key.getGroupId()))
				throw new NoSuchRecordException(key);
				
				IDataAccessSession session = DataAccessContext.getCurrentSession();
				IDataAccessTransaction transaction = session.beginTransaction();
				session.getQueryTranslator();
				
				IDBConnection connection = (IDBConnection)session.getConnection();
				
				try
				{
					IGroup group = (IGroup)CacheManager.getCacheEntity(session.getEntityCacheId(), key);
					if (group != null)
					{
						return group;
					}
					
					IInMemoryPagedListDAO list = session.createListDAO();
					
					list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
					list.setEntityQName(Group.ENTITY_QNAME);
					list.setDataColumns(new String[]{"XML"});
					IListCriteria criteria = new ListCriteria();
					criteria.getFilters().add(new TextValueFilter("GroupId", key.getGroupId()));
					criteria.getFilters().add(new TextValueFilter("GroupTypeId", key.getGroupTypeId()));
					criteria.getFilters().add(new TextValueFilter("GroupHierarchyId", key.getGroupHierarchyId()));
					
					// default the region key to the passed in value
					IGroupKey regionKey = new GroupKey(key.getVariantGroupTypeId(), key.getVariantGroupId(), key.getVariantGroupHierarchyId());
					
					// find out what region we're in
					IGroup region = (IGroup)session.load(regionKey, LockType.READ_LOCK);
					
					List<String> columnValues = new ArrayList<String>();
					
					// ensure the group comes from the same variant group or one of its child variants
					if (region != null)
					{
						// Collects the region's level group ids in order, up to the first empty
						// one. For example, ids [A, B, empty, ...] give {A, B}; rows stored under
						// variant A or under variant B both match, and the variantLevel order
						// below decides between them.
						for(String groupID: region.getLevelGroupIds())
						{
							if (StringUtils.isEmpty(groupID))
							{
								break;
							}
							
							columnValues.add(groupID);
						}
					}
					
					// The array filter matches any of the collected ids, while the hierarchy and
					// type still come from the requested key's variant fields.
					criteria.getFilters().add(new TextValueFilter("VariantGroupId", columnValues.toArray(new String[]{})));
					criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", regionKey.getGroupHierarchyId()));
					criteria.getFilters().add(new TextValueFilter("VariantGroupTypeId", regionKey.getGroupTypeId()));
					
					// make the highest numbered level first
					criteria.addOrderByProperty(new OrderByProperty("variantLevel", SortDirection.DESCENDING));
					
					List<IKeyedListElement> listElements = list.list(criteria);
					// No row exists for this group anywhere in the region's chain.
					if (listElements.size() == 0)
					{
						throw new NoSuchRecordException(key);
					}
					
					// get the first element (it is the deepest one)
					IKeyedListElement element = listElements.get(0);
					
					// Only the XML column was requested, so this string holds the whole stored
					// entity.
					String xml = (String)element.getData().get("XML");
					if (xml == null)
					{
						throw new DatabaseException("FailedToLoad", "Failed to get XML for element '" + element + "'");
					}
					
					try
					{
						IXMLSerializable entity = (IXMLSerializable)XMLDeserializerUtil.getInstance().createFromXML(xml);
						// A parse that yields something other than a group is reported as
						// InvalidXml instead of being returned.
						if (entity instanceof IGroup == false)
						{
							throw new DatabaseException("InvalidXml", "Entity '" + entity + "' is wrong type");
						}
						
						// place the group into the cache
						CacheManager.putCacheEntity(session.getEntityCacheId(), key, (IGroup)entity);
						
						return (IGroup)entity;
					}
					catch(XMLParseException xpe)
					{
						// A parse failure surfaces as a DatabaseException that carries the parse
						// error as its cause.
						throw new DatabaseException("InvalidXml", "Failed to deserialize entity from database for '" + element + "'", xpe);
					}
				}
				finally
				{
					// The commit runs on every exit, including cache hits and the exceptions
					// thrown above.
					transaction.commit();
				}
			}
			

			/**
			 * List all records for a given region with an optional execution that will exclude the 
			 * traversal of the group level one tier.
			 * 
			 * @param criteria
			 * @param regionKey
			 * @param includeDuplicateIds
			 * @param skipGroupLevel1
			 * @return a list of element filtered for duplicate entries if requested.
			 */
			public List<IKeyedListElement> listAllForRegion(IListCriteria criteria, IGroupKey regionKey,
				boolean includeDuplicateIds, boolean skipGroupLevel1)
			throws DatabaseException
			{
				IDataAccessSession session = DataAccessContext.getCurrentSession();
				IDataAccessTransaction transaction = session.beginTransaction();
		
				try
				{
					// The region filters and the variantLevel order are added to the caller's
					// criteria object itself, not to a copy. With skipGroupLevel1 set, the
					// region's level 1 id is left out of the variant match.
					IInMemoryPagedListDAO list = 
						prepareRegionRestrictedList(criteria, regionKey, session, skipGroupLevel1);
					  
					// Without deduplication, a group stored under several of the region's variants
					// appears once for each of them.
					if (includeDuplicateIds) {
						return list.list(criteria);
					}
					
					// When a region key was given, the rows reach GroupHelper.filterDuplicates
					// ordered by variantLevel, and they are compared on groupId, groupHierarchyId
					// and groupTypeId.
					return GroupHelper.filterDuplicates(list.list(criteria),
							new String [] {"groupId",  "groupHierarchyId", "groupTypeId"});
				}
				finally
				{
					transaction.commit();
				}
			}
		
			/**
			 * Behaves like the four-argument overload with skipGroupLevel1 false, so the region's
			 * whole level chain, level 1 included, is matched.
			 */
			@Override
			public List<IKeyedListElement> listAllForRegion(
					IListCriteria criteria, IGroupKey regionKey,
					boolean includeDuplicateIds) throws DatabaseException {
				IDataAccessSession session = DataAccessContext.getCurrentSession();
				IDataAccessTransaction transaction = session.beginTransaction();
		
				try
				{
					IInMemoryPagedListDAO list = 
						prepareRegionRestrictedList(criteria, regionKey, session, false);
					  
					if (includeDuplicateIds) {
						return list.list(criteria);
					}
					
					return GroupHelper.filterDuplicates(list.list(criteria),
							new String [] {"groupId",  "groupHierarchyId", "groupTypeId"});
				}
				finally
				{
					transaction.commit();
				}
			}
		
			
		
			/**
			 * List groups sorted by alphabetical orders names against all seeded levels.
			 * 
			 * @param criteria
			 * @param regionKey
			 * @param includeDuplicateIds
			 * @return the list, filtered for duplicate entries if requested.
			 * @throws DatabaseException
			 */
			public List<IKeyedListElement> listAllForRegionWithNameSort(
					IListCriteria criteria, IGroupKey regionKey,
					boolean includeDuplicateIds) throws DatabaseException {
				IDataAccessSession session = DataAccessContext.getCurrentSession();
				IDataAccessTransaction transaction = session.beginTransaction();
		
				try
				{
					// clone the criteria 
					IListCriteria criteriaCopy = criteria.clone();
		
					// The region filters and the variantLevel order go onto the copy here.
					IInMemoryPagedListDAO list = prepareRegionRestrictedList(criteriaCopy, regionKey, session, false);
		
					// remove any order by properties
					criteriaCopy.getOrderByProperties().clear();
					// From here on only the copy is used, so the caller's criteria keeps its own
					// orders. The clearing above removes both the caller's orders and the
					// variantLevel order that prepareRegionRestrictedList added.
					criteria = criteriaCopy;
					
					// add the joins for the groups by their level
					list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L1",
								Group.ENTITY_QNAME,
								new String[] { "level1GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
										"groupId",
										"groupTypeId",
										"groupHierarchyId" },
										JoinType.LEFT_OUTER_JOIN));
					
				 	// Like L1, each alias LN joins the group row whose id is this row's levelN
				 	// group id within the same type and hierarchy, so LN:name is the name of the
				 	// level N ancestor. The outer join keeps rows that have fewer than N levels.
				 	list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L2",
								Group.ENTITY_QNAME,
								new String[] { "level2GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
										"groupId",
										"groupTypeId",
										"groupHierarchyId" },
										JoinType.LEFT_OUTER_JOIN));
				 	
				 	list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L3",
								Group.ENTITY_QNAME,
								new String[] { "level3GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
										"groupId",
										"groupTypeId",
										"groupHierarchyId" },
										JoinType.LEFT_OUTER_JOIN));
						  			
					list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L4",
								Group.ENTITY_QNAME,
								new String[] { "level4GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
										"groupId",
										"groupTypeId",
										"groupHierarchyId" },
										JoinType.LEFT_OUTER_JOIN));
					
					
					list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L5",
							Group.ENTITY_QNAME,
							new String[] { "level5GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
									"groupId",
									"groupTypeId",
									"groupHierarchyId" },
									JoinType.LEFT_OUTER_JOIN));
					
					//6
					list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L6",
							Group.ENTITY_QNAME,
							new String[] { "level6GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
									"groupId",
									"groupTypeId",
									"groupHierarchyId" },
									JoinType.LEFT_OUTER_JOIN));
					
					//7
					list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L7",
							Group.ENTITY_QNAME,
							new String[] { "level7GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
									"groupId",
									"groupTypeId",
									"groupHierarchyId" },
									JoinType.LEFT_OUTER_JOIN));
					
					//8
					list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L8",
							Group.ENTITY_QNAME,
							new String[] { "level8GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
									"groupId",
									"groupTypeId",
									"groupHierarchyId" },
									JoinType.LEFT_OUTER_JOIN));
					
					
					//9
					list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L9",
							Group.ENTITY_QNAME,
							new String[] { "level9GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
									"groupId",
									"groupTypeId",
									"groupHierarchyId" },
									JoinType.LEFT_OUTER_JOIN));
					
					// 10
					list.addJoin(new com.lorvemex.core.database.list.EntityJoin("L10",
							Group.ENTITY_QNAME,
							new String[] { "level10GroupId", "groupTypeId", "groupHierarchyId" }, new String[] {
									"groupId",
									"groupTypeId",
									"groupHierarchyId" },
									JoinType.LEFT_OUTER_JOIN));
					
					// These are the only orders on the copy, so rows sort by names, parent names
					// before child names.
					criteria.addOrderByProperty(new OrderByProperty("L1:name",
					SortDirection.ASCENDING));
					
					// Names compare from L1 downwards, so each group sorts under its ancestors'
					// names; for example, Drinks > Juice comes before Food > Dairy because the L1
					// names are compared first.
					criteria.addOrderByProperty(new OrderByProperty("L2:name",
							SortDirection.ASCENDING));
					
					criteria.addOrderByProperty(new OrderByProperty("L3:name",
							SortDirection.ASCENDING));
								
					criteria.addOrderByProperty(new OrderByProperty("L4:name",
							SortDirection.ASCENDING));
							
					criteria.addOrderByProperty(new OrderByProperty("L5:name",
							SortDirection.ASCENDING));
							
					criteria.addOrderByProperty(new OrderByProperty("L6:name",
							SortDirection.ASCENDING));
							
					criteria.addOrderByProperty(new OrderByProperty("L7:name",
							SortDirection.ASCENDING));
							
					criteria.addOrderByProperty(new OrderByProperty("L8:name",
							SortDirection.ASCENDING));
							
					criteria.addOrderByProperty(new OrderByProperty("L9:name",
							SortDirection.ASCENDING));
							
					criteria.addOrderByProperty(new OrderByProperty("L10:name",
							SortDirection.ASCENDING));

					// Rows tied on names (variants of one group) keep the deepest variant first,
					// so filterDuplicates keeps it.
					criteria.addOrderByProperty(new OrderByProperty("variantLevel",
							SortDirection.DESCENDING));
							
					if (includeDuplicateIds) {
						return list.list(criteria);
					}
					
					// Deduplicates on the same three key columns as listAllForRegion.
					return GroupHelper.filterDuplicates(list.list(criteria),
							new String [] {"groupId", "groupHierarchyId", "groupTypeId"});
				}
				finally
				{
					transaction.commit();
				}
			}
		
			/*
			 * List regions having location information.
			 */
			public List<IKeyedListElement> listRegionsWithLocations(
					IListCriteria criteria) throws DatabaseException {
				IDataAccessSession session = DataAccessContext.getCurrentSession();
				IDataAccessTransaction transaction = session.beginTransaction();
		
				try
				{	
					IInMemoryPagedListDAO list = session.createListDAO();
					
					list.setListMetaData(getListMetaData("listAll"));
					list.setDataColumns(ALL_DATA_COLUMNS);
					list.setEntityQName(Group.ENTITY_QNAME);
					// The inner join keeps only groups that have at least one Location whose
					// regionGroupKey matches the group's id and hierarchy. Group type is not part
					// of the join; the GroupTypeId filter below limits the rows to type region.
					IEntityJoin locationJoin = new EntityJoin(LOCATION_JOIN_ID, Location.ENTITY_QNAME, new String[]{"groupId",
									"groupHierarchyId"},
								 				new String[] {"regionGroupKey.groupId", 
								 							  "regionGroupKey.groupHierarchyId" }, JoinType.INNER_JOIN);
					locationJoin.setForcedApplicable(true);
					list.addJoin(locationJoin);
					list.getFilters().add(new TextValueFilter("GroupTypeId", "region"));
					// The inner join yields one row per matching location, and grouping by every
					// selected column folds those rows into one row per group.
					list.setGroupByProperties(ALL_DATA_COLUMNS);
					
					return list.list(criteria);
				}
				finally
				{
					transaction.commit();
				}
			}
	
			
			/*
			 * Private method for preparing a list for generic / restricted region list criteria.
			 */
			private IInMemoryPagedListDAO prepareRegionRestrictedList(IListCriteria criteria, IGroupKey regionKey, 
					IDataAccessSession session, boolean skipGroupLevel1) 
			throws DatabaseException, NoSuchRecordException {
				// Builds the list DAO used by the region lists and adds the region filters to the
				// criteria it is given, which it modifies. The inner join with the Region view
				// keeps only the rows whose variant fields name a Region row. With a null
				// regionKey no filters or order are added, so every such row is returned.
				IInMemoryPagedListDAO list = session.createListDAO();
				list.setListMetaData(getListMetaData("listAll"));
				list.setDataColumns(ALL_DATA_COLUMNS);
				list.setEntityQName(Group.ENTITY_QNAME);
		
				/*
				 * For getting the List of Groups according to the Region Id, we have to join
				 * with the Region view.
				 */
				IEntityJoin regionJoin = new EntityJoin("Region1", Region.ENTITY_QNAME, 
						new String[]{"variantGroupId","variantGroupHierarchyId","variantGroupTypeId"},
						new String[]{"groupId","groupHierarchyId","groupTypeId"}, 
						JoinType.INNER_JOIN);
				
				list.addJoin(regionJoin);
		
				// if we have a region
				if (regionKey != null)
				{
					// find out what region we're in
					IGroup region = (IGroup)session.load(regionKey, LockType.READ_LOCK);
					
					List<String> columnValues = new ArrayList<String>();
					
					// ensure the group comes from the same variant group or one of its child variants
					if (region != null)
					{
						// Marks that the first non-empty id has not been passed yet; it is only
						// consulted when skipGroupLevel1 is set.
						boolean skipFirst = true;
						
						for(String groupID: region.getLevelGroupIds())
						{
							if (StringUtils.isEmpty(groupID))
							{
								break;
							}
							
							// For example, level ids [A, B, C, empty] give {A, B, C}, or {B, C}
							// when skipGroupLevel1 is set.
							if(skipFirst && skipGroupLevel1)
							{
								skipFirst = false;
								continue;
							}
								
							columnValues.add(groupID);
						}
					}
					
					criteria.getFilters().add(new TextValueFilter("VariantGroupId", columnValues.toArray(new String[]{})));
					criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", regionKey.getGroupHierarchyId()));
					criteria.getFilters().add(new TextValueFilter("VariantGroupTypeId", regionKey.getGroupTypeId()));
		
					 // An order the caller already set on variantLevel is kept, so its direction
					 // wins and the property is not added twice.
					 if (!criteria.containsOrderByProperty("variantLevel")){
							// make the highest variant level first
							criteria.addOrderByProperty(new OrderByProperty("variantLevel", SortDirection.DESCENDING));
				      }
				}
		
				return list;
			} 
}
