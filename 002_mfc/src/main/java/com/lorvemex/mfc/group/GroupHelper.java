package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.CompoundJoinProperty;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IJoinProperty;
import com.lorvemex.core.database.list.IJoinable;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IListFeederDAO;
import com.lorvemex.core.database.list.IPagedList;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.list.PropertyJoinProperty;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.IntegerValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.objectCache.CacheManager;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.objectCache.CacheMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupHelper
{
   private static Logger logger = Logger.getLogger(GroupHelper.class.getName());

   private static final String GROUP_HIERARCHY_CACHE_ID = "groupHierarchyCache";

   private static final String GROUPS_IN_REGION_HIERARCHY_CACHE_ID = "groupsInRegionHierarchyCache";

   private static final String UNSAFE_GROUP_CACHE = "unsafeGroupCache";

   private static final String MISSING_GROUP_CACHE = "missingGroupCache";

   private static final String GROUP_ROOT_CACHE_ID = "groupRootKey";

   private static final String DEFAULT_GROUP_ID = "All";

   private static final String DEFAULT_GROUP_HIERARCHY_ID = "All";

   /** Timeout value for cache entries in runtime (10 hours). */
   public static final int RUNTIME_CACHE_TIMEOUT = 10 * 60 * 60 * 1000;

   /** Timeout value for cache entries in development mode (1 minute). */
   public static final int DEVELOPMENT_CACHE_TIMEOUT = 1 * 60 * 1000;

   /**
    * Read once when the class loads, so changing development mode later does not change the cache
    * timeouts.
    */
   private static boolean developmentMode = PropertyRegistry.getDevelopmentMode();

   static
   {
      // Hierarchy lists are held for at most 50 keys. The other caches hold 1000 entries, all
      // expiring after 10 hours, or 1 minute in development mode.
      CacheManager.prepareCache(GROUP_HIERARCHY_CACHE_ID, (developmentMode? DEVELOPMENT_CACHE_TIMEOUT : RUNTIME_CACHE_TIMEOUT), 50, CacheMode.UNSAFE);
      CacheManager.prepareCache(GROUPS_IN_REGION_HIERARCHY_CACHE_ID, (developmentMode? DEVELOPMENT_CACHE_TIMEOUT : RUNTIME_CACHE_TIMEOUT), 50, CacheMode.UNSAFE);
      CacheManager.prepareCache(UNSAFE_GROUP_CACHE, (developmentMode? DEVELOPMENT_CACHE_TIMEOUT : RUNTIME_CACHE_TIMEOUT), 1000, CacheMode.UNSAFE);
      CacheManager.prepareCache(MISSING_GROUP_CACHE, (developmentMode? DEVELOPMENT_CACHE_TIMEOUT : RUNTIME_CACHE_TIMEOUT), 1000, CacheMode.UNSAFE);
      CacheManager.prepareCache(GROUP_ROOT_CACHE_ID, (developmentMode? DEVELOPMENT_CACHE_TIMEOUT : RUNTIME_CACHE_TIMEOUT), 1000, CacheMode.UNSAFE);
   }

   public GroupHelper()
   {
   }

   /**
    * This will clear all of the caches.
    *
    */
   public static void clearAllCaches()
   {
      // After clearing, the next lookups go to the database, and keys marked missing are looked up
      // again.
      CacheManager.clearCache(GROUP_HIERARCHY_CACHE_ID);
      CacheManager.clearCache(GROUPS_IN_REGION_HIERARCHY_CACHE_ID);
      CacheManager.clearCache(UNSAFE_GROUP_CACHE);
      CacheManager.clearCache(MISSING_GROUP_CACHE);
      CacheManager.clearCache(GROUP_ROOT_CACHE_ID);
   }


   private IGroupServer server = null;

   /**
    * Supplies the server used instead of the registered one. The public no-argument constructor
    * leaves it null.
    */
   protected GroupHelper(IGroupServer server)
   {
      this.server = server;
   }

   public IGroup loadBestGroup(IGroupKey key) throws DatabaseException, NoSuchRecordException
   {
      return loadBestGroup(key.getGroupTypeId(), key.getGroupId(), key.getGroupHierarchyId(), key.getVariantGroupTypeId(), key.getVariantGroupId(), key.getVariantGroupHierarchyId());
   }

   /**
    * The caller acknowledges that the returning group may not stay intact,
    * nor be correct in all cases. Use carefully.
    *
    * @param groupKey
    * @return
    * @throws DatabaseException
    * @throws NoSuchRecordException
    */
   public IGroup loadUnsafeCachedGroup(IGroupKey groupKey) throws DatabaseException, NoSuchRecordException
   {
      // The cache key is the group key itself. A hit returns the shared cached instance without
      // loading it again or taking a lock.
      IGroup group = (IGroup)CacheManager.getCacheEntity(UNSAFE_GROUP_CACHE, groupKey);
      if (group == null)
      {
         try
         {
            IGroupServer server = getGroupServer();
            group = (IGroup)server.load(groupKey, LockType.READ_LOCK);
            CacheManager.putCacheEntity(UNSAFE_GROUP_CACHE, groupKey, group);
         }
         catch (NoSuchRecordException nsre)
         {
            // The key is recorded as missing before rethrowing, so later calls to
            // getGroupKeysHierarchy skip it or fail fast.
            addToMissingsCache(groupKey);
            throw nsre;
         }
         catch (UnknownServerException e)
         {
            throw new DatabaseException("NoDatabaseServer", "No server exists for the entity.");
         }
      }
      return group;
   }

   /**
    * Returns the group matching type, id and hierarchy whose variant is on the given variant's
    * path, preferring the highest variant level. Throws NoSuchRecordException when none matches.
    */
   public IGroup loadBestGroup(String groupTypeId, String groupId, String groupHierarchyId, String variantGroupTypeId, String variantGroupId, String variantGroupHierarchyId) throws DatabaseException, NoSuchRecordException
   {
      IDataAccessSession session = null;
      IDataAccessTransaction transaction = null;
      boolean newSession = false;
      try
      {
         if (DataAccessContext.isSessionOpen())
         {
            session = DataAccessContext.getCurrentSession();
         }
         else
         {
            session = DataAccessContext.openSession();
            newSession = true;
         }
         // The transaction is committed in the finally block whether or not the body threw.
         transaction = session.beginTransaction();

         IGroupServer server = getGroupServer();
         IListCriteria criteria = new ListCriteria();
         criteria.getFilters().add(new TextValueFilter("GroupTypeId", groupTypeId));
         criteria.getFilters().add(new TextValueFilter("GroupId", groupId));
         criteria.getFilters().add(new TextValueFilter("GroupHierarchyId", groupHierarchyId));

         IGroupKey variantKey = null;
         // Without a variant group id, no variant restriction is applied and any variant of the
         // group can be chosen.
         if (StringUtils.notEmpty(variantGroupId))
         {
            variantKey = new GroupKey(variantGroupTypeId, variantGroupId, variantGroupHierarchyId);
         }
         // Highest variantLevel comes first, so element 0 below is the match with the highest
         // variant level.
         criteria.addOrderByProperty(new OrderByProperty("variantLevel", SortDirection.DESCENDING));
         List<IKeyedListElement> list = listGroupsForVariant(server, criteria, variantKey);
         if (list.size() == 0)
         {
            // None match.
            throw new NoSuchRecordException();
         }
         else
         {
            return (IGroup)server.load((IGroupKey)list.get(0).getKey(), LockType.READ_LOCK);
         }
      }
      catch (UnknownServerException use)
      {
         throw new DatabaseException("NoDatabaseServer", "No server exists for the entity.", use);
      }
      finally
      {
         // Commit and close failures are only logged, so they never replace the returned value or
         // an exception already thrown.
         try
         {
            if (transaction != null)
            {
               transaction.commit();
            }
            // Only a session opened here is closed. A session the caller already had stays open.
            if (newSession)
            {
            session.close();
            }
         }
         catch (Exception e)
         {
            logger.log(1000, "Failed to close data access session.", e);
         }
      }
   }


   /**
    * Lists the groups matching the criteria, restricted to the hierarchy of the given variant group.
    *
    * @param criteria The list criteria.
    * @param variantKey The optional key of the variant group.
    *
    * @return The matching list elements.
    *
    * @throws DatabaseException
    */
   public List<IKeyedListElement> listGroupsForVariant(IListCriteria criteria, IGroupKey variantKey) throws DatabaseException
   {
      IDataAccessSession session = null;
      IDataAccessTransaction transaction = null;
      boolean newSession = false;
      try
      {
         if (DataAccessContext.isSessionOpen())
         {
            session = DataAccessContext.getCurrentSession();
         }
         else
         {
            session = DataAccessContext.openSession();
            newSession = true;
         }
         transaction = session.beginTransaction();

         IGroupServer server = getGroupServer();
         return listGroupsForVariant(server, criteria, variantKey);
      }
      catch (UnknownServerException use)
      {
         throw new DatabaseException("NoDatabaseServer", "No server exists for the entity.", use);
      }
      finally
      {
         try
         {
            if (transaction != null)
            {
               transaction.commit();
            }
            if (newSession)
            {
            session.close();
            }
         }
         catch (Exception e)
         {
            logger.log(1000, "Failed to close data access session.", e);
         }
      }
   }


   private List<IKeyedListElement> listGroupsForVariant(IGroupServer server, IListCriteria criteria, IGroupKey variantKey) throws DatabaseException
   {
      // Build criteria
      if (variantKey != null)
      {
         IGroup variant = (IGroup)server.load(variantKey, LockType.READ_LOCK);
         // Collect the level group IDs of the variant until the first empty one.
         List<String> columnValues = new ArrayList<String>();
         if (variant != null)
         {
            // Stops at the first empty level id, so columnValues holds the variant's path from
            // level 1 down to its own level.
            for (String groupID : variant.getLevelGroupIds())
            {
               if(StringUtils.isEmpty(groupID))
               {
                  break;
               }
               columnValues.add(groupID);
            }
         }
         // Matches groups whose variant is any group on the variant's path from level 1 down. If
         // the variant loaded as null, an empty array is passed as the filter values.
         criteria.getFilters().add(new TextValueFilter("VariantGroupId", columnValues.toArray(new String[0])));
         criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", variantKey.getGroupHierarchyId()));
         criteria.getFilters().add(new TextValueFilter("VariantGroupTypeId", variantKey.getGroupTypeId()));
      }

      // Execute the list
      return server.listAll(criteria);
   }


   public List<String> getGroupHierarchy(IGroupKey key) throws DatabaseException, NoSuchRecordException
   {
      return getGroupHierarchy(key.getGroupTypeId(), key.getGroupId(), key.getGroupHierarchyId(), key.getVariantGroupTypeId(), key.getVariantGroupId(), key.getVariantGroupHierarchyId());
   }

   /**
    * Returns the level ids of the best-matching group from level 1 down, stopping at the first
    * empty or "-" level.
    */
   public List<String> getGroupHierarchy(String groupTypeId, String groupId, String groupHierarchyId, String variantGroupTypeId, String variantGroupId, String variantGroupHierarchyId) throws DatabaseException, NoSuchRecordException
   {
      IDataAccessSession session = null;
      boolean newSession = false;
      try
      {
         if (DataAccessContext.isSessionOpen())
         {
            session = DataAccessContext.getCurrentSession();
         }
         else
         {
            session = DataAccessContext.openSession();
            newSession = true;
         }
         // The variant parameter must be a group without a variant.
         IGroupServer server = getGroupServer();
         String[] variantGroupIds = null;
         if (StringUtils.notEmpty(variantGroupId))
         {
            // Recur to find the variant group IDs.
            variantGroupIds = getGroupHierarchy(variantGroupTypeId, variantGroupId, variantGroupHierarchyId, null, null, null).toArray(new String[0]);
         }
         IListCriteria criteria = new ListCriteria();
         criteria.addOrderByProperty(new OrderByProperty("variantLevel", SortDirection.DESCENDING));
         criteria.getFilters().add(new TextValueFilter("GroupTypeId", groupTypeId));
         criteria.getFilters().add(new TextValueFilter("GroupId", groupId));
         criteria.getFilters().add(new TextValueFilter("GroupHierarchyId", groupHierarchyId));
         if (variantGroupIds != null)
         {
            // Find the list of groups applicable to the given variant type
            criteria.getFilters().add(new TextValueFilter("VariantGroupId", variantGroupIds));
         }
         List<IKeyedListElement> groups = server.listAll(criteria);
         List<String> hierarchy = new ArrayList<String>();
         // No matching row returns an empty list, not NoSuchRecordException.
         if (groups.size() > 0)
         {
            // Because of the variantLevel DESCENDING ordering, this is the row with the highest
            // variant level.
            IKeyedListElement group = groups.get(0);

            // Ten is the number of levelNGroupId columns. An empty id or "-" ends the path early.
            for (int i = 1; i <= 10; i++)
            {
               String levelGroupId = getLevelGroupId(group, i);
               if(StringUtils.isEmpty(levelGroupId) || levelGroupId.equals("-"))
               {
                  //null or blank or "-" signals the end of hierarchy
                  break;
               }
               hierarchy.add(levelGroupId);
            }
         }
         return hierarchy;
      }
      catch (UnknownServerException use)
      {
         throw new DatabaseException("NoDatabaseServer", "No server exists for the entity.");
      }
      finally
      {
         if (newSession)
         {
            DatabaseUtils.safeClose(session);
         }
      }
   }

   public List<IKeyedListElement> getGroupHierarchy(String groupTypeId, String variantGroupTypeId, String variantGroupId, String variantGroupHierarchyId) throws DatabaseException, NoSuchRecordException
   {
      // A maxLevel of 0 is used as the default.
      return getGroupHierarchy(groupTypeId, variantGroupTypeId, variantGroupId, variantGroupHierarchyId, 0);
   }

   public List<IKeyedListElement> getGroupHierarchy(String groupTypeId, String variantGroupTypeId, String variantGroupId, String variantGroupHierarchyId, int maxLevel) throws DatabaseException, NoSuchRecordException
   {
      // The variant group id filter flag defaults to true.
      return getGroupHierarchy(groupTypeId, variantGroupTypeId, variantGroupId, variantGroupHierarchyId, maxLevel, true);
   }

   public List<IKeyedListElement> getGroupHierarchy(String groupTypeId, String variantGroupTypeId, String variantGroupId, String variantGroupHierarchyId, int maxLevel, boolean forceVariantGroupIdFilter) throws DatabaseException, NoSuchRecordException
   {
      // maxLevel is part of the key, and null parts appear as "null", so null and empty arguments
      // are cached separately here.
      String cacheKey = groupTypeId + "|" + variantGroupTypeId + "|" + variantGroupId + "|" + variantGroupHierarchyId + "|" + maxLevel;
      IDataList<IKeyedListElement> groupHierarchy = (IDataList<IKeyedListElement>)CacheManager.getCacheEntity(GROUP_HIERARCHY_CACHE_ID, cacheKey);
      if (groupHierarchy == null)
      {
         IDataAccessSession session = null;
         boolean newSession = false;
         try
         {
            if (DataAccessContext.isSessionOpen())
            {
               session = DataAccessContext.getCurrentSession();
            }
            else
            {
               session = DataAccessContext.openSession();
               newSession = true;
            }

            IGroupServer server = getGroupServer();
            String[] variantGroupIds = null;
            if (StringUtils.notEmpty(variantGroupId))
            {
               // Recur to find the variant group IDs.
               variantGroupIds = getGroupHierarchy(variantGroupTypeId, variantGroupId, variantGroupHierarchyId, null, null, null).toArray(new String[0]);
            }
            IListCriteria criteria = new ListCriteria();
            criteria.getFilters().add(new TextValueFilter("GroupTypeId", groupTypeId));
            if (variantGroupIds != null)
            {
               // Find the list of groups applicable to the given variant type
               criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", variantGroupHierarchyId));
               criteria.getFilters().add(new TextValueFilter("VariantGroupId", variantGroupIds));
            }

            // Rows are ordered by hierarchy, then variant, then by their path through the ten
            // levels.
            criteria.getOrderByProperties().add(new OrderByProperty("groupHierarchyId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("variantGroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level1GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level2GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level3GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level4GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level5GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level6GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level7GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level8GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level9GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level10GroupId", SortDirection.ASCENDING));

            groupHierarchy = (IDataList<IKeyedListElement>)server.listAll(criteria);
            // Two spaces of indentation per step of the "level" property.
            groupHierarchy.setIndentationHint("  ");
            groupHierarchy.setIndentationLevelProperty("level");
            CacheManager.putCacheEntity(GROUP_HIERARCHY_CACHE_ID, cacheKey, groupHierarchy);
         }
         catch (UnknownServerException use)
         {
            throw new DatabaseException("NoDatabaseServer", "No server exists for the entity.");
         }
         finally
         {
            try
            {
               if (session != null && newSession)
               {
                  session.close();
               }
            }
            catch (Exception e)
            {
               logger.log(1000, "Failed to close data access session.", e);
            }
         }
      }
      return groupHierarchy;
   }

   public List<IKeyedListElement> getGroupsInRegionHierarchy(String groupTypeId, String variantGroupTypeId, String variantGroupId, String variantGroupHierarchyId) throws DatabaseException, NoSuchRecordException
   {
      // Nulls become empty strings so that null and empty arguments share one cache entry.
      variantGroupTypeId =  (variantGroupTypeId == null) ? "" : variantGroupTypeId;
      variantGroupId =  (variantGroupId == null) ? "" : variantGroupId;
      variantGroupHierarchyId =  (variantGroupHierarchyId == null) ? "" : variantGroupHierarchyId;
      String cacheKey = groupTypeId + "|" + variantGroupTypeId + "|" + variantGroupId + "|" + variantGroupHierarchyId;
      IDataList<IKeyedListElement> groupHierarchy = (IDataList<IKeyedListElement>)CacheManager.getCacheEntity(GROUPS_IN_REGION_HIERARCHY_CACHE_ID, cacheKey);
      if (groupHierarchy == null)
      {
         IDataAccessSession session = null;
         boolean newSession = false;
         try
         {
            if (DataAccessContext.isSessionOpen())
            {
               session = DataAccessContext.getCurrentSession();
            }
            else
            {
               session = DataAccessContext.openSession();
               newSession = true;
            }

            IGroupServer server = getGroupServer();
            String[] variantGroupIds = null;
            if (StringUtils.notEmpty(variantGroupId))
            {
               // Recur to find the variant group IDs.
               variantGroupIds = getGroupHierarchy(variantGroupTypeId, variantGroupId, variantGroupHierarchyId, null, null, null).toArray(new String[0]);
            }
            IListCriteria criteria = new ListCriteria();
            criteria.getFilters().add(new TextValueFilter("GroupTypeId", groupTypeId));
            if (variantGroupIds != null)
            {
               // Find the list of groups applicable to the given variant type
               criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", variantGroupHierarchyId));
               criteria.getFilters().add(new TextValueFilter("VariantGroupId", variantGroupIds));
            }

            // Rows are ordered first by the path of their joined region, then by their own
            // hierarchy and path.
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level1GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level2GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level3GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level4GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level5GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level6GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level7GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level8GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level9GroupId"), SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty(DatabaseUtils.createJoinProperty("Region1", "level10GroupId"), SortDirection.ASCENDING));

            criteria.getOrderByProperties().add(new OrderByProperty("groupHierarchyId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level1GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level2GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level3GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level4GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level5GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level6GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level7GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level8GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level9GroupId", SortDirection.ASCENDING));
            criteria.getOrderByProperties().add(new OrderByProperty("level10GroupId", SortDirection.ASCENDING));

            // A region restriction is passed only when a variant group id is given.
            IGroupKey regionKey = StringUtils.notEmpty(variantGroupId) ? new GroupKey(variantGroupTypeId, variantGroupId, variantGroupHierarchyId) : null;
            groupHierarchy = (IDataList<IKeyedListElement>)server.listAllForRegion(criteria, regionKey, true);
            groupHierarchy.setIndentationHint("  ");
            groupHierarchy.setIndentationLevelProperty("level");
            CacheManager.putCacheEntity(GROUPS_IN_REGION_HIERARCHY_CACHE_ID, cacheKey, groupHierarchy);
         }
         catch (UnknownServerException use)
         {
            throw new DatabaseException("NoDatabaseServer", "No server exists for the entity.");
         }
         finally
         {
            try
            {
               if (session != null && newSession)
               {
                  session.close();
               }
            }
            catch (Exception e)
            {
               logger.log(1000, "Failed to close data access session.", e);
            }
         }
      }
      return groupHierarchy;
   }

   /**
    * Get the key for the specified group key. and all children.
    *
    * @param groupKey
    * @return
    * @throws DatabaseException
    * @throws NoSuchRecordException
    */
   public List<IKeyedListElement> getGroupAndChildrenKeys(IGroupKey groupKey) throws DatabaseException, NoSuchRecordException
   {
      // No relative depth and includeGivenGroup true: the group and its whole subtree, capped at
      // the default 1000 rows.
      return getGroupsChildrenKeys(groupKey, true, null, null);
   }

   /**
    * Get the key for immediate children of the specified group key.
    *
    * @param groupKey
    * @return
    * @throws DatabaseException
    * @throws NoSuchRecordException
    */
   public List<IKeyedListElement> getImmediateChildrenKeys(IGroupKey groupKey) throws DatabaseException, NoSuchRecordException
   {
      // Relative depth 1 without the given group selects only rows exactly one level below it.
      return getGroupsChildrenKeys(groupKey, false, 1, null);
   }

   /**
    * Get the Key for the specified group key, children and group level
    *
    * For example, if you have the following group hierarchy
    *
    * A (TEST)
    * -B (TEST)
    * --C (TEST)
    * ---D (TEST)
    * --E (TEST)
    *
    * groupKey will contain B
    * includeGivenGroup = true
    * relativeGroupLevel = 2
    * this will return B, C, D and E
    *
    * @param groupKey
    * @param includeGivenGroup
    * @param relativeGroupLevel
    * @param limit which is sql Limit, if null 1000
    * @return
    * @throws DatabaseException
    * @throws NoSuchRecordException
    */
   public List<IKeyedListElement> getGroupsChildrenKeys(IGroupKey groupKey, boolean includeGivenGroup, Integer relativeGroupLevel, Integer limit) throws DatabaseException, NoSuchRecordException
   {
      IDataAccessSession session = null;
      boolean newSession = false;
      try
      {
         if (DataAccessContext.isSessionOpen())
         {
            session = DataAccessContext.getCurrentSession();
         }
         else
         {
            session = DataAccessContext.openSession();
            newSession = true;
         }
         IGroupServer server = getGroupServer();
         IGroup group = (IGroup)server.load(groupKey, LockType.READ_LOCK);
         // Every row below this group carries the group's id in the LevelNGroupId column matching
         // this level. The filter built from it selects the group and all its descendants.
         int groupLevel = group.getLevel();
         IListCriteria criteria = new ListCriteria();
         // Orders by variant level first and then by path, so each group's levels come out
         // together in path order.
         criteria.getOrderByProperties().add(new OrderByProperty("variantLevel", SortDirection.DESCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level1GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level2GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level3GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level4GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level5GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level6GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level7GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level8GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level9GroupId", SortDirection.ASCENDING));
         criteria.getOrderByProperties().add(new OrderByProperty("level10GroupId", SortDirection.ASCENDING));

         // Variant filters apply only when the key has a variant group id. Otherwise rows of every
         // variant can match.
         if (StringUtils.notEmpty(groupKey.getVariantGroupId()))
         {
            criteria.getFilters().add(new TextValueFilter("VariantGroupId", groupKey.getVariantGroupId()));
            criteria.getFilters().add(new TextValueFilter("VariantGroupTypeId", groupKey.getVariantGroupTypeId()));
            criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", groupKey.getVariantGroupHierarchyId()));
         }

         criteria.getFilters().add(new TextValueFilter("GroupTypeId", groupKey.getGroupTypeId()));
         criteria.getFilters().add(new TextValueFilter("GroupHierarchyId", groupKey.getGroupHierarchyId()));

         String groupLevelFilterId = "";
         switch(groupLevel)
         {
            case 1: groupLevelFilterId = "Level1GroupId"; break;
            case 2: groupLevelFilterId = "Level2GroupId"; break;
            case 3: groupLevelFilterId = "Level3GroupId"; break;
            case 4: groupLevelFilterId = "Level4GroupId"; break;
            case 5: groupLevelFilterId = "Level5GroupId"; break;
            case 6: groupLevelFilterId = "Level6GroupId"; break;
            case 7: groupLevelFilterId = "Level7GroupId"; break;
            case 8: groupLevelFilterId = "Level8GroupId"; break;
            case 9: groupLevelFilterId = "Level9GroupId"; break;
            case 10: groupLevelFilterId = "Level10GroupId"; break;
         }
         // Levels outside 1 to 10 leave groupLevelFilterId as the empty string set above.
         criteria.getFilters().add(new TextValueFilter(groupLevelFilterId, groupKey.getGroupId()));

         // Example: groupLevel 2 and relativeGroupLevel 2 give Level in {3, 4}, plus 2 when
         // includeGivenGroup is true. The given group's level goes in the last array slot.
         if(relativeGroupLevel != null && relativeGroupLevel.intValue() >= 1)
         {
            Integer[] groupLevelFilterValues;
            if(includeGivenGroup)
            {
               groupLevelFilterValues = new Integer[relativeGroupLevel.intValue() + 1];
               groupLevelFilterValues[relativeGroupLevel.intValue()] = groupLevel;
            }
            else
            {
               groupLevelFilterValues = new Integer[relativeGroupLevel.intValue()];
            }
            for(int i = 0; i < relativeGroupLevel.intValue(); i++)
            {
               groupLevelFilterValues[i] = groupLevel + (i + 1);
            }
            criteria.getFilters().add(new IntegerValueFilter("Level", groupLevelFilterValues));
         }
         else
         {
            // With no relative depth, all depths are returned. Excluding the given group uses
            // Level != groupLevel, and within this group's subtree only the group itself sits at
            // that level.
            if(!includeGivenGroup)
            {
               IntegerValueFilter groupLevelFilter = new IntegerValueFilter("Level", Integer.valueOf(groupLevel));
               // note this is not equal to, not greater than
               groupLevelFilter.setComparisonOperator(ComparisonOperators.NOT_EQUALS);
               criteria.getFilters().add(groupLevelFilter);
            }
         }

         if(limit != null)
         {
            criteria.setMaxRows(limit);
         }
         else
         {
            // Without an explicit limit, at most 1000 rows are returned.
            criteria.setMaxRows(1000);
         }
         return server.listAll(criteria);
      }
      catch (UnknownServerException use)
      {
         throw new DatabaseException("NoDatabaseServer", "No server exists for the entity.");
      }
      finally
      {
         if (newSession)
         {
            session.close();
         }
      }
   }

   /**
    * This method will return a list of keys of the specified group key and its children through the full group hierachiy list.
    *
    * @param groupKey An IGroupKey which is the variant key.
    * @return A List of IKeyedListElement. The the List can contain multiple group keys where more than one level shares that same group id as the variant but lower in the group hierarchy list.
    * @throws DatabaseException
    * @throws NoSuchRecordException
    */
   public List<IKeyedListElement> getGroupAndChildrenKeysForRegionHierarchy(IGroupKey groupKey) throws DatabaseException, NoSuchRecordException
   {
      IGroupKey regionKey = new GroupKey(groupKey.getVariantGroupTypeId(), groupKey.getVariantGroupId(), groupKey.getVariantGroupHierarchyId());
      List<String> regionGroupIds;
      try
      {
         // The variant part of the key is treated as a region whose path is looked up.
         regionGroupIds = getGroupHierarchy(regionKey);
         if (regionGroupIds.isEmpty())
         {
            throw new NoSuchRecordException();
         }
      }
      catch (NoSuchRecordException e)
      {
         // If the lookup finds no region, only the region's own id is used.
         regionGroupIds = new ArrayList<String>();
         regionGroupIds.add(regionKey.getGroupId());
      }
      List<IKeyedListElement> returnList = new ArrayList<IKeyedListElement>();

      // Each region on the path is tried in turn. The result can therefore hold several keys for
      // the same group, one per variant where it exists.
      for(String regionGroupId : regionGroupIds)
      {
         try
         {
            // Create a new key for this level of the variant hierarchy
            IGroupKey newKey = new GroupKey(groupKey.getGroupTypeId(), groupKey.getGroupId(), groupKey.getGroupHierarchyId(), groupKey.getVariantGroupTypeId(), regionGroupId, groupKey.getVariantGroupHierarchyId());
            returnList.addAll(getGroupAndChildrenKeys(newKey));
         }
         catch (NoSuchRecordException e)
         {
            // Group doesn't exist in this variant so just ignore and move on.
         }
      }
      return returnList;
   }

   /**
    * Returns a List of the parents of the given group, including the last one which is the lodest group if its all loaded.
    *
    * In any other case, an ordered list of parents shall be given, which follows the rule "Parent comes first".
    *
    * @param groupKey the group key.
    * @return the parents of the provided group.
    * @throws DatabaseException
    * @throws NoSuchRecordException
    */
   public List<IGroupKey> getGroupKeysHierarchy (IGroupKey groupKey) throws DatabaseException, NoSuchRecordException
   {
      IDataAccessSession session = null;
      boolean newSession = false;

      try
      {
         if (DataAccessContext.isSessionOpen())
         {
            session = DataAccessContext.getCurrentSession();
         }
         else
         {
            session = DataAccessContext.openSession();
            newSession = true;
         }

         List<IGroupKey> hierarchy = new ArrayList<IGroupKey>();

         // Checked before any load, so a key recorded as missing fails without a database round
         // trip until its missing-cache entry times out.
         if(inMissingsCache(groupKey))
         {
            throw new NoSuchRecordException(groupKey);
         }

         IGroup group = loadUnsafeCachedGroup(groupKey);
         hierarchy.add(group.getKey());
         int level = group.getLevel();

         // Walks up from the group's parent level to level 1. Each ancestor is inserted at the
         // front, so the list ends up parent first and the given group last. For example, a level
         // 3 group gives [level 1 key, level 2 key, own key]. After each load, `group` is the
         // ancestor just loaded, so the next key is built from that ancestor's level ids, not the
         // original group's.
         while(level-- > 1)
         {
            IGroupKey subGroupKey = new GroupKey(group.getGroupTypeId(), group.getLevelGroupId(level), group.getGroupHierarchyId(),
                  group.getVariantGroupTypeId(), group.getVariantGroupId(), group.getVariantGroupHierarchyId());
            // Ancestors already known to be missing are skipped rather than failing the whole
            // walk. An ancestor that is not cached as missing still goes through
            // loadUnsafeCachedGroup, which throws if it does not exist.
            if(!inMissingsCache(subGroupKey))
            {
               group = loadUnsafeCachedGroup(subGroupKey);
               hierarchy.add(0, group.getKey());
            }
         }
         return hierarchy;
      }
      finally
      {
         try
         {
            if (session != null && newSession)
            {
               session.close();
            }
         }
         catch (Exception e)
         {
            logger.log(1000, "Failed to close data access session.", e);
         }
      }
   }


   /**
    * Checks the missings cache
    *
    * @param groupKey
    * @return true (if group key is in the cache) otherwise false
    */
   private boolean inMissingsCache(IGroupKey groupKey)
   {
      IGroupKey missingGroupKey = (IGroupKey)CacheManager.getCacheEntity(MISSING_GROUP_CACHE, groupKey);
      if(missingGroupKey != null)
      {
         return true;
      }
      return false;
   }

   /**
    * Add group key to the missings cache
    *
    * @param groupKey
    */
   private void addToMissingsCache(IGroupKey groupKey)
   {
      CacheManager.putCacheEntity(MISSING_GROUP_CACHE, groupKey, groupKey);
   }

   /**
    * Gets the level group id from a list element
    *
    * @param group
    * @param level
    * @return
    */
   private String getLevelGroupId(IKeyedListElement group, int level)
   {
      // Levels outside 1 to 10 return null, which callers treat as the end of the path.
      switch (level)
      {
         case 1: return (String)group.getData().get("level1GroupId");
         case 2: return (String)group.getData().get("level2GroupId");
         case 3: return (String)group.getData().get("level3GroupId");
         case 4: return (String)group.getData().get("level4GroupId");
         case 5: return (String)group.getData().get("level5GroupId");
         case 6: return (String)group.getData().get("level6GroupId");
         case 7: return (String)group.getData().get("level7GroupId");
         case 8: return (String)group.getData().get("level8GroupId");
         case 9: return (String)group.getData().get("level9GroupId");
         case 10: return (String)group.getData().get("level10GroupId");
         default: return null;
      }
   }


   /**
    * This will add a join to a DAO to filter by the specified region key.
    *
    * @param list The list to which the join lookup be appended.
    * @param regionKey The key of the region to which the filter should apply.
    * @param propertyNameGroupId The name of the property containing the key to the region hierarchy to use for this list.
    * @param propertyNameGroupHierarchyId The hierarchy of the property containing the key to the region hierarchy to use for this list.
    * @param propertyNameGroupTypeId The group type of the property containing the key to the region hierarchy to use for this list.
    */
   public static void addRegionLookupFilters(IListFeederDAO list, IGroupKey regionKey, String propertyNameGroupId, String propertyNameGroupHierarchyId, String propertyNameGroupTypeId)
   {
      // A null or empty type property name is replaced before delegating, which selects the join
      // without a group type column.
      addRegionLookupFilters(list, list, regionKey, propertyNameGroupId, propertyNameGroupHierarchyId, StringUtils.isEmpty(propertyNameGroupTypeId) ? StringUtils.emptyString() : propertyNameGroupTypeId);
   }

   /**
    * This will add a join to a DAO to filter by the specified region key.
    *
    * @param list The list to which the join lookup be appended.
    * @param criteria The criteria used to feed the list.
    * @param propertyNameGroupId The name of the property containing the key to the region hierarchy to use for this list.
    * @param propertyNameGroupHierarchyId The hierarchy of the property containing the key to the region hierarchy to use for this list.
    * @param propertyNameGroupTypeId The group type of the property containing the key to the region hierarchy to use for this list.
    */
   public static void addRegionLookupFilters(IListFeederDAO list, IListCriteria criteria, String propertyNameGroupId, String propertyNameGroupHierarchyId, String propertyNameGroupTypeId)
   {
      IGroupKey regionKey = null;
      IListFilter regionFilter = null;

      // Without criteria, or without a "region" filter, the list is left unchanged.
      if (criteria != null)
      {
         // The "region" filter is removed so it is not applied as a plain column filter. The joins
         // and filters added below take its place.
         regionFilter = criteria.getFilter("region");
         if (regionFilter != null)
         {
            // Request for a given region, this will be handled by the filter added below.
            criteria.getFilters().remove(regionFilter);

            String groupId = null;
            String groupHierarchyId = null;

            // The filter value is either a group key or a string array of group id and hierarchy
            // id. Fewer than two strings leave both null, and the group type is always "region".
            if (regionFilter.getValue() instanceof IGroupKey)
            {
               regionKey = (IGroupKey)regionFilter.getValue();
            }
            else
            {
               String[] values = (String[])regionFilter.getValues();
               if (values != null && values.length >= 2)
               {
                  groupId = values[0];
                  groupHierarchyId = values[1];
               }
               regionKey = new GroupKey("region", groupId, groupHierarchyId);
            }

            // The list is passed as the joinable, so the joins attach to the list even though the
            // filter came from the criteria.
            addRegionLookupFilters(list, list, regionKey, propertyNameGroupId, propertyNameGroupHierarchyId, StringUtils.isEmpty(propertyNameGroupTypeId) ? StringUtils.emptyString() : propertyNameGroupTypeId);
         }
      }
   }

   /**
    * This will add a join to a DAO to filter by the specified region key.
    *
    * @param list The list to which the join lookup be appended.
    * @param joinable The DAO or join to which the join lookup be appended.
    * @param regionKey The key of the region to which the filter should apply.
    * @param propertyNameGroupId The name of the property containing the key to the region hierarchy to use for this list.
    * @param propertyNameGroupHierarchyId The hierarchy of the property containing the key to the region hierarchy to use for this list.
    * @param propertyNameGroupTypeId The group type of the property containing the key to the region hierarchy to use for this list.
    */
   public static void addRegionLookupFilters(IListFeederDAO list, IJoinable joinable, IGroupKey regionKey, String propertyNameGroupId, String propertyNameGroupHierarchyId, String propertyNameGroupTypeId)
   {
      // Add the group ID to the list of output properties
      String[] listDataColumns = list.getDataColumns();
      String[] dataColumns;
      // A list with no data columns gets a one-element array holding only the region column.
      // Otherwise existing columns are copied in front.
      if (listDataColumns == null)
      {
         dataColumns = new String[1];
      }
      else
      {
         dataColumns = new String[listDataColumns.length + 1];
         System.arraycopy(listDataColumns, 0, dataColumns, 0, listDataColumns.length);
      }
      // Add the property of the entity to the output.
      dataColumns[dataColumns.length - 1] = DatabaseUtils.createJoinProperty("Region", "groupId");
      list.setDataColumns(dataColumns);

      // Join objects with given link properties
      IEntityJoin regionJoin1 = null;
      if (StringUtils.notEmpty(propertyNameGroupTypeId))
      {
         // Region1 is the region record referenced by the list's own properties. The type column
         // joins only when a type property name is given.
         regionJoin1 = new EntityJoin("Region1", Region.ENTITY_QNAME, new String[]{ propertyNameGroupId, propertyNameGroupHierarchyId, propertyNameGroupTypeId }, new String[] { "groupId", "groupHierarchyId", "groupTypeId" }, JoinType.INNER_JOIN);
      }
      else
      {
         regionJoin1 = new EntityJoin("Region1", Region.ENTITY_QNAME, new String[]{ propertyNameGroupId, propertyNameGroupHierarchyId }, new String[] { "groupId", "groupHierarchyId" }, JoinType.INNER_JOIN);
      }

      // Join criteria.
      List<IJoinProperty> joinProperties = new ArrayList<IJoinProperty>();

      // Config GroupTypeId
      joinProperties.add(new PropertyJoinProperty(DatabaseUtils.createJoinProperty("Region1", "groupTypeId"), "groupTypeId"));

      // Config GroupHierarchyId
      joinProperties.add(new PropertyJoinProperty(DatabaseUtils.createJoinProperty("Region1", "groupHierarchyId"), "groupHierarchyId"));

      String region1GroupId = DatabaseUtils.createJoinProperty("Region1", "groupId");

      // Determine what level(s) of the hierarchy the requested region is found.
      List<IJoinProperty> levelProperties = new ArrayList<IJoinProperty>();

      // Region1's group id is compared with each of the ten level columns. The OR below makes the
      // Region join match when that id appears at any level.
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level1GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level2GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level3GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level4GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level5GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level6GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level7GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level8GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level9GroupId"));
      levelProperties.add(new PropertyJoinProperty(region1GroupId, "level10GroupId"));
      // Together with the type and hierarchy properties above, this links Region1 to every region
      // of the same type and hierarchy whose path contains Region1.
      joinProperties.add(new CompoundJoinProperty(levelProperties, IJoinProperty.Operator.OR));

      // Create property join criteria
      IEntityJoin regionJoin2 = new EntityJoin("Region", Region.ENTITY_QNAME, joinProperties, JoinType.INNER_JOIN);

      // Region is nested under Region1 so its join properties can refer to Region1's columns.
      regionJoin1.addJoin(regionJoin2);

      // The joins go on the joinable, which may be the list itself or an existing join.
      joinable.addJoin(regionJoin1);

      // Filter by region group type.
      IListFilter filter = new TextValueFilter("JoinGroupTypeId", regionKey.getGroupTypeId());
      filter.setJoinId("Region");
      list.getFilters().add(filter);

      // Filter by selected region.
      filter = new TextValueFilter("JoinGroupId", regionKey.getGroupId());
      filter.setJoinId("Region");
      list.getFilters().add(filter);
   }

   /**
    * This will filter the duplicate entities based on the given properties.
    *
    * @param list The list to which the removal be applied.
    * @param propertyNames The names of the properties to test when removing duplicates.
    *
    * @return The list with duplicates removed.
    */
   public static List<IKeyedListElement> filterDuplicates(List<IKeyedListElement> list, String[] propertyNames) throws DatabaseException
   {
      // With no property names, the list is returned unchanged.
      if (propertyNames == null || propertyNames.length == 0)
      {
         return list;
      }
      Set<String> keys = new HashSet<String>();
      Iterator<IKeyedListElement> iter = list.iterator();
      while (iter.hasNext())
      {
         IKeyedListElement<?> element = iter.next();
         String key = buildTestKey(element, propertyNames);
         // The first occurrence of each key is kept and later ones are removed. The list must
         // support Iterator.remove.
         if (!keys.contains(key))
         {
            keys.add(key);
         }
         else
         {
            // Remove the duplicate.
            iter.remove();
            // Paged lists report a total row count, which is lowered by one per removed row so it
            // matches the trimmed page.
            if (list instanceof IPagedList)
            {
               // Update the count.
               ((IPagedList)list).setTotalRows(((IPagedList)list).getTotalRows() - 1);
            }
         }
      }
      return list;
   }

   /**
    * This will filter the duplicate entities based on the given properties in favor of the entity
    * with the maximum value of the given sort property.
    *
    * @param list The list to which the removal be applied.
    * @param propertyNames The names of the properties to test when removing duplicates.
    * @param sortPropertyName The property to determine which element should be excluded. The element with the biggest value
    * will remain. Property values are compared using the <tt>equals()</tt> method.
    *
    * @return The list with duplicates removed.
    */
   public static List<IKeyedListElement> filterDuplicatesWithValue(List<IKeyedListElement> list, String[] propertyNames, String sortPropertyName) throws DatabaseException
   {
      if (propertyNames == null || propertyNames.length == 0)
      {
         return list;
      }
      Map<String, Integer> toKeep = new HashMap<String, Integer>();
      Iterator<IKeyedListElement> iter = list.iterator();
      while (iter.hasNext())
      {
         IKeyedListElement<?> element = iter.next();
         // Every element is checked in this first pass, so a missing or non-Integer value throws
         // before any row is removed.
         Object obj = element.getData().get(sortPropertyName);
         if(obj == null)
         {
            throw new DatabaseException("FailedToList", "Filtering list, property '" + sortPropertyName + "' is not present in list element '" + element.toString() + "'");
         }
         if (!(obj instanceof Integer))
         {
            throw new DatabaseException("FailedToList", "Filtering list, property '" + sortPropertyName + "' is not integer");
         }

         String key = buildTestKey(element, propertyNames);
         Integer value = toKeep.get(key);
         // Only a strictly greater value replaces the stored maximum. Example: three rows with key
         // A and values 1, 3, 3 keep a maximum of 3.
         if(value == null || value.compareTo((Integer)obj) < 0)
         {
            toKeep.put(key, (Integer)obj);
         }
      }

      iter = list.iterator();
      while (iter.hasNext())
      {
         IKeyedListElement<?> element = iter.next();
         Object obj = element.getData().get(sortPropertyName);
         String key = buildTestKey(element, propertyNames);
         // Rows whose value equals the maximum all survive, so in the 1, 3, 3 example both rows
         // with 3 remain.
         if(!obj.equals(toKeep.get(key)))
         {
            iter.remove();
            if (list instanceof IPagedList)
            {
               // Update the count.
               ((IPagedList)list).setTotalRows(((IPagedList)list).getTotalRows() - 1);
            }
         }
      }

      return list;
   }


   private static String buildTestKey(IKeyedListElement element, String[] propertyNames) throws DatabaseException
   {
      // Joins the property values with "|". For example, values "X" and 5 give "X|5". Any null
      // value throws instead of producing a key.
      String mapKey = "";
      for(String name : propertyNames)
      {
         Object obj = element.getData().get(name);
         if(obj == null)
         {
            throw new DatabaseException("FailedToList", "Filtering list, property '" + name + "' is not present in list element '" + element.toString() + "'");
         }
         if(mapKey.length() != 0)
         {
            mapKey += "|" + obj.toString();
         }
         else
         {
            mapKey = obj.toString();
         }
      }
      return mapKey;
   }


   /**
    * @return The group server given at construction, or the registered group server.
    *
    * @throws UnknownServerException
    */
   private IGroupServer getGroupServer() throws UnknownServerException
   {
      // A helper made without a server looks up the registered group server on every call.
      if (server == null)
      {
         return (IGroupServer)EntityServerProxy.getServer(Group.ENTITY_QNAME);
      }
      else
      {
         return server;
      }
   }

   public static IGroupKey getRegionRootKey()
   {
      String cacheKey = "region|root|groupkey";
      IGroupKey  groupKey = (IGroupKey)CacheManager.getCacheEntity(GROUP_ROOT_CACHE_ID, cacheKey);
      // The fallback key is returned when the lookup fails or finds no root, and it is not cached,
      // so the next call queries again.
      if(groupKey == null)
      {
         groupKey = new GroupKey("region", DEFAULT_GROUP_ID, DEFAULT_GROUP_HIERARCHY_ID);
         IListCriteria criteria = new ListCriteria();
         // Only one row is read, so with several region roots the first returned is used.
         criteria.setMaxRows(1);
         criteria.getFilters().add(new TextValueFilter("GroupTypeId", "region"));
         try
         {
            // The try-with-resources block closes the session obtained here, even on exceptions.
            try (IDataAccessSession dataAccess = DataAccessContext.getSession())
            {
               IGroupServer groupServer = (IGroupServer) EntityServerProxy.getServer (Group.ENTITY_QNAME);
               List<IKeyedListElement> list = groupServer.listGroupRoots(criteria);
               if (!list.isEmpty())
               {
                  groupKey = (IGroupKey)list.get(0).getKey();
                  CacheManager.putCacheEntity(GROUP_ROOT_CACHE_ID, cacheKey, groupKey);
               }
               else
               {
                  logger.log(1000, "Failed to load the group key from the database");
               }
            }

         }
         catch (DatabaseException | UnknownServerException e)
         {
            // Errors are logged and the default "All" key is returned instead of being thrown.
            logger.log(1000, "Failed to load the group key from the database", e);
         }
      }
      return groupKey;
   }
}
