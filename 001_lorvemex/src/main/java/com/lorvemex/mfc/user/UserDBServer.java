/*
 * Serves user records from the database through list DAOs of the current data-access session, each
 * configured with list metadata, data columns, joins and extra filters. The single-user loaders
 * first list matching keys through listAll and then call the inherited load. The privilege lists
 * and listAllWithPrivilegeLevel build SQL from entity and collection mappings and hand it to the
 * DAO as a subquery filter or as the whole FROM clause. Saving first removes the same card PAN
 * from any other user. Nearly every public method begins a transaction on the context's current
 * session and commits it in finally; listByPrivilege alone opens a session when none is open.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.business.process.BusinessProcess;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.CollectionJoin;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.ICursorDataList;
import com.lorvemex.core.database.list.ICursorListDAO;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.query.FilterQueryBuilder;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.listFilters.CompoundListFilter;
import com.lorvemex.core.listFilters.ICompoundListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.SubqueryFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.ICollectionMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.BaseTemplateableDBServer;
import com.lorvemex.core.servers.IExportCriteria;
import com.lorvemex.core.servers.IJoinListFilterMetaData;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListFilterMetaData;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.group.RegionAndLocationHelper;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.ILocationTargetedExportServer;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.team.Team;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettings;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Users are keyed by IUserKey and handled through the templateable base server, which supplies
 * list, load, save and export. Unchecked conversions anywhere in the class compile without
 * warnings because of the class-wide suppression.
 */
@SuppressWarnings("unchecked")
public class UserDBServer extends BaseTemplateableDBServer<IUserKey, IUser> implements IUserServer, ILocationTargetedExportServer
{
	/**
	 * Only loadForPAN writes to this logger, with the numeric levels it passes directly.
	 */
	private static Logger logger = Logger.getLogger(UserDBServer.class.getName());
	
	/**
	 * Each value is passed to getListMetaData to select that method's list configuration. The
	 * configuration is matched on the string value, so LIST_BY_ASSOCIATED_LOCATIONS is looked up
	 * as "listByAssociatedLocation".
	 */
	public static final String LIST_ALL_METHOD = "listAll";
	public static final String LIST_BY_TEMPLATE_METHOD = "listByTemplate";
	public static final String LIST_BY_ROLE = "listByRole";
	public static final String LIST_EMAIL_DETAILS = "listEmailDetails";
	public static final String LIST_TEAM_MEMBERS = "listTeamMembers";
	
	public static final String LIST_BY_USER_DEFINED_PRIVILEGE = "listByUserDefinedPrivilege";
	public static final String LIST_BY_PROCESS_PRIVILEGE = "listByProcessPrivilege";
	public static final String LIST_BY_PRIVILEGE = "listByPrivilege";
	public static final String LIST_ALL_WITH_PRIVILEGE_LEVEL = "listAllWithPrivilegeLevel";
	public static final String LIST_FOR_EXPORT = "listForExport";
	public static final String LIST_BY_ASSOCIATED_LOCATIONS = "listByAssociatedLocation";
	
	/**
	 * Join aliases. A filter bound to one through setJoinId, or a data column written as
	 * "alias:property", reads from the joined entity instead of the user row. The alias must equal
	 * the id of a join added to the same DAO.
	 */
	public static final String JOIN_ID_USER_ROLES = "UserRoles";
	public static final String JOIN_ID_EMAIL_ACCOUNT_SETTINGS = "EmailAccountSettings";
	public static final String JOIN_ID_TEAMS = "Teams";
	public static final String JOIN_ID_TABLE_USER_ROLES = "TableUserRoles";
	public static final String JOIN_ID_ROLE_PRIVILEGES = "RolePrivileges";
	public static final String JOIN_ID_LOCATIONS = "Locations";
	public static final String JOIN_ID_ASSOCIATED_LOCATIONS = "AssociatedLocations";
	public static final String JOIN_ID_ASSOCIATED_LOCATION_RESTRICTIONS = "AssociatedLocationRestrictions";
	
	
	/**
	 * Names of collection mappings. COLLECTION_ID is looked up on the user mapping and supplies
	 * both the role CollectionJoin and the user-role table in the privilege SQL. The other three
	 * are looked up on the role or user mapping.
	 */
	public static final String COLLECTION_ID = "RoleCollection";	
	public static final String USER_DEFINED_PRIVILEGES_COLLECTION_ID = "UserDefinedPrivilegesCollection";
	public static final String ASSOCIATED_LOCATIONS_COLLECTION_ID = "AssociatedLocationsCollection";
	public static final String ASSOCIATED_LOCATION_RESTRICTIONS_COLLECTION_ID = "AssociatedLocationRestrictionsCollection";

	/**
	 * Physical column names that listAllWithPrivilegeLevel writes straight into its
	 * associated-location SQL. They are only escaped, not resolved through any mapping, so they
	 * must match the real columns of the Users and UserLocationRestrictions tables.
	 */
	private static final String COLUMN_LOCATION_ID = "Location_Id";
	private static final String COLUMN_START_DATE = "Start_Date";
	private static final String COLUMN_END_DATE = "End_Date";

	/**
	 * Default user property paths for listAll, listByTemplate, listByAssociatedLocation and the
	 * three privilege lists. listAllWithPrivilegeLevel also resolves every entry with
	 * getPropertyMapping(...).getColumnName(), so each path must have a property mapping on the
	 * user entity.
	 */
	public static final String[] LIST_ALL_COLUMNS = new String[]
	{
		"locationKey.locationId",
		"userId",
		"userName.surname",
		"userName.forename",
		"shortId",
		"employeeId",
		"teamKey.teamId",
		"emailDetails.emailAddress",
		"emailDetails.emailAccountName",
		"templateKey.templateId"
	};

	/**
	 * The columns of the email details list
	 */
	public static final String [] LIST_ALL_COLUMNS_FOR_EMAIL = new String [] {
											 			       "userId",							
											 			       "emailDetails.emailAddress",							
											 			       "emailDetails.emailAccountName",								
											 			       "EmailAccountSettings:status",
											 			       "EmailAccountSettings:checkInBackground",
											 			       "EmailAccountSettings:statusUpdated"};
	
	/**
	 * The first four paths carry the "Teams:" prefix, which equals JOIN_ID_TEAMS, so they are read
	 * from the team joined in listTeamMembers. The remaining four come from the user row.
	 * Arrays.asList gives a fixed-size list that is copied to an array on each call.
	 */
	private static final List<String> TEAM_MEMBER_COLUMNS = Arrays.asList(new String[]
  	{
  		"Teams:teamId",
  		"Teams:name",
  		"Teams:locationKey.locationId",
  		"Teams:costCentreKey.costCentreId",
  		
  		"userId",
		"userName.forename",
		"userName.surname",
		"employeeId"
  	});
	
	
	/**
	 * Other methods pass this as the DAO entity name. It is the same QName they otherwise use
	 * directly as User.ENTITY_QNAME.
	 */
	public QName getServerQName() throws DatabaseException
	{
		return User.ENTITY_QNAME;
	}

	/**
	 * Each single-user loader calls this method with its own filters and reads only the keys of
	 * the returned elements.
	 */
	@Override
	public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
	{
		return list(LIST_ALL_METHOD, criteria, Arrays.asList(LIST_ALL_COLUMNS));
	}
	
	/**
	 * The TemplateId filter goes on the DAO's own filter list, not on the caller's criteria. It
	 * therefore applies on top of any filters the criteria carries, and the caller's object is
	 * left unchanged. The commit in finally also runs when list throws.
	 */
	public List<IKeyedListElement> listByTemplate(String templateId, IListCriteria criteria) throws DatabaseException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		try
		{
			IInMemoryPagedListDAO list = session.createListDAO();
			list.setListMetaData(getListMetaData(LIST_BY_TEMPLATE_METHOD));
			list.setEntityQName(User.ENTITY_QNAME);
			list.setDataColumns(LIST_ALL_COLUMNS);
			list.getFilters().add(new TextValueFilter("TemplateId", templateId));
			
			List<IKeyedListElement> results = list.list(criteria);
			
			return results;
		}
		finally
		{
			transaction.commit();
		}
	}

	/**
	 * All four filters carry the JOIN_ID_USER_ROLES alias, so they match columns of the
	 * role-collection row that listByRole joins under that id, not columns of the user. Together
	 * they pin one role: role id plus the three group key parts. A null key, or a key with a null
	 * group key, fails before any transaction begins.
	 */
	@Override
	public List<IKeyedListElement> listByRoleKey(IRoleKey key) throws DatabaseException
	{
		ListCriteria criteria = new ListCriteria();
		TextValueFilter filter = new TextValueFilter("RoleId", key.getRoleId());
		filter.setJoinId(JOIN_ID_USER_ROLES);
		criteria.getFilters().add(filter);
		
		filter = new TextValueFilter("GroupTypeId", key.getGroupKey().getGroupTypeId());
		filter.setJoinId(JOIN_ID_USER_ROLES);
		criteria.getFilters().add(filter);
		
		filter = new TextValueFilter("GroupId", key.getGroupKey().getGroupId());
		filter.setJoinId(JOIN_ID_USER_ROLES);
		criteria.getFilters().add(filter);
		
		filter = new TextValueFilter("GroupHierarchyId", key.getGroupKey().getGroupHierarchyId());
		filter.setJoinId(JOIN_ID_USER_ROLES);
		criteria.getFilters().add(filter);
		
		return listByRole(criteria);
	}
	
	/**
	 * The inner join drops users who have no row in the role collection. Caching is switched off,
	 * so results reflect the current role rows. Only four columns are fetched here, not
	 * LIST_ALL_COLUMNS.
	 */
	@Override
	public List<IKeyedListElement> listByRole(IListCriteria criteria) throws DatabaseException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		try
		{
			IInMemoryPagedListDAO list = session.createListDAO();
			list.setListMetaData(getListMetaData(LIST_BY_ROLE));
			list.setEntityQName(getServerQName());
			list.setDataColumns(new String[]
			{
				"userId",
				"locationKey.locationId",
				"userName.surname",
				"userName.forename"
			});
			CollectionJoin rolesJoin = new CollectionJoin(JOIN_ID_USER_ROLES, User.ENTITY_QNAME, COLLECTION_ID, JoinType.INNER_JOIN);
			list.addJoin(rolesJoin);
			list.setCacheable(false);
			
			return list.list(criteria);
		}
		finally
		{
			transaction.commit();
		}
	}
	
	/**
	 * The left outer join keeps users who have no location restrictions. A user with several
	 * restrictions yields one joined row per restriction, and setDistinct on the caller's criteria
	 * (which therefore must not be null) is what asks for those rows to be merged. That setting
	 * stays on the caller's object after the call.
	 */
	public List<IKeyedListElement> listByAssociatedLocation(IListCriteria criteria) throws DatabaseException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		try
		{
			IInMemoryPagedListDAO list = session.createListDAO();
			list.setListMetaData(getListMetaData(LIST_BY_ASSOCIATED_LOCATIONS));
			list.setEntityQName(getServerQName());
			list.setDataColumns(LIST_ALL_COLUMNS);
			
			CollectionJoin associatedLocationsJoin = new CollectionJoin(JOIN_ID_ASSOCIATED_LOCATION_RESTRICTIONS, User.ENTITY_QNAME, ASSOCIATED_LOCATION_RESTRICTIONS_COLLECTION_ID, JoinType.LEFT_OUTER_JOIN);
			list.addJoin(associatedLocationsJoin);

			list.setCacheable(false);
			criteria.setDistinct(true);
			
			return list.list(criteria);
		}
		finally
		{
			transaction.commit();
		}
	}
	
	/**
	 * When no metadata is configured for LIST_EMAIL_DETAILS the method returns null, not an empty
	 * list. It does so before any transaction begins, so tx stays null and finally skips the
	 * commit. Every exception raised in the try, a DatabaseException from list included, is
	 * rethrown wrapped as "FailedToList". A failing commit is caught and ignored.
	 */
	public List<IKeyedListElement> listWithEmailDetails(IListCriteria criteria) throws DatabaseException
	{
			
		IDataAccessTransaction tx = null;		
		
		try
		{
		
		   IListMetaData lmd = this.getListMetaData(LIST_EMAIL_DETAILS);
		   
		   if (lmd == null) return null;
			
		   IDataAccessSession session = DataAccessContext.getCurrentSession();
		   tx = session.beginTransaction();
			
		   IInMemoryPagedListDAO listDAO = (IInMemoryPagedListDAO) session.createListDAO();
			
		   listDAO.setListMetaData(lmd);
		   listDAO.setEntityQName(this.getServerQName());
		   
		   // toArray with a zero-length argument produces a fresh array, so the DAO receives a
		   // copy rather than the shared static array.
		   listDAO.setDataColumns(Arrays.asList(LIST_ALL_COLUMNS_FOR_EMAIL).toArray(new String[0]));
			
		   // The two key arrays are matched by position: user userId to settings userId, and user
		   // emailDetails.emailAddress to settings emailAddress. The left outer join keeps users
		   // with no matching settings record. Their "EmailAccountSettings:" columns then have no
		   // settings values.
		   IEntityJoin joinEmailAccountSettings = new EntityJoin(JOIN_ID_EMAIL_ACCOUNT_SETTINGS,
		   													 EmailAccountSettings.ENTITY_QNAME,
		   													 new String[]{"userId", "emailDetails.emailAddress"},
		   													 new String[]{"userId", "emailAddress"},
		   													 JoinType.LEFT_OUTER_JOIN);
		   listDAO.addJoin(joinEmailAccountSettings);
		   listDAO.setCacheable(false);
			
		   return listDAO.list(criteria);
			
		}
		catch (Exception e)
		{
			throw new DatabaseException ("FailedToList", "Failed to invoke list method.", e);
		}
		finally
		{
			try
			{
				if (tx != null) tx.commit();
			}
			catch (DatabaseException de)
			{}
		}	
	}
	
	/**
	 * Follows the same pattern as listWithEmailDetails: null when the metadata is missing, every
	 * failure wrapped as "FailedToList", commit errors ignored. The inner join on teamKey.teamId =
	 * teamId leaves out users whose team id matches no team record.
	 */
	public List<IKeyedListElement> listTeamMembers(IListCriteria criteria) throws DatabaseException
	{
		IDataAccessTransaction tx = null;		
		
		try
		{
			IListMetaData lmd = this.getListMetaData(LIST_TEAM_MEMBERS);
			   
			   if (lmd == null) return null;
				
			   IDataAccessSession session = DataAccessContext.getCurrentSession();
			   tx = session.beginTransaction();
				
			   IInMemoryPagedListDAO listDAO = (IInMemoryPagedListDAO) session.createListDAO();
				
			   listDAO.setListMetaData(lmd);
			   listDAO.setEntityQName(this.getServerQName());
			   
			   listDAO.setDataColumns(TEAM_MEMBER_COLUMNS.toArray(new String[0]));
				
			   IEntityJoin joinTeams = new EntityJoin(JOIN_ID_TEAMS,
			   													 Team.ENTITY_QNAME,
			   													 new String[]{"teamKey.teamId"},
			   													 new String[]{"teamId"},
			   													 JoinType.INNER_JOIN);
			   listDAO.addJoin(joinTeams);
			   
			   listDAO.setCacheable(false);
				
			   return listDAO.list(criteria);
		}
		catch (Exception e)
		{
			throw new DatabaseException ("FailedToList", "Failed to invoke list method.", e);
		}
		finally
		{
			try
			{
				if (tx != null) tx.commit();
			}
			catch (DatabaseException de)
			{}
		}	
	}
	
	/**
	 * Finds users who hold, through any of their roles, the privilege named by the criteria's
	 * PrivilegeId filter in the role's user-defined privilege collection. All four mappings are
	 * resolved before the transaction begins, so a missing mapping throws with nothing left to
	 * commit.
	 */
	@Override
	public List<IKeyedListElement> listByUserDefinedPrivilege(IListCriteria criteria) throws DatabaseException
	{
		// PrivilegeId must be present; its value is bound into the subquery below. A
		// missing or null criteria fails before any mapping lookup or transaction.
		if (criteria == null || criteria.getFilter("PrivilegeId") == null)
		{
			throw new DatabaseException("FailedToList", "Missing required 'PrivilegeId' filter");
		}
		
		// get the entity mapping
		IEntityMapping roleMapping = MappingManager.getInstance().getMapping(Role.ENTITY_QNAME);		
		if (roleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}
		
		// get the collection mapping
		ICollectionMapping rolePrivMapping = roleMapping.getCollectionMapping(USER_DEFINED_PRIVILEGES_COLLECTION_ID);
		if (rolePrivMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No collection mapping '" + USER_DEFINED_PRIVILEGES_COLLECTION_ID + "' in mfc:role mapping");
		}
		
		// get the entity mapping
		IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);		
		if (userMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE);
		}
		
		// get the collection mapping
		ICollectionMapping userRoleMapping = userMapping.getCollectionMapping(COLLECTION_ID);
		if (userRoleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No collection mapping '" + COLLECTION_ID + "' in mfc:user mapping");
		}
		
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		try
		{
			IQueryTranslator translator = session.getQueryTranslator();
			IListMetaData lmd = getListMetaData(LIST_BY_USER_DEFINED_PRIVILEGE);
			IInMemoryPagedListDAO list = session.createListDAO();
			list.setEntityQName(User.ENTITY_QNAME);
			list.setDataColumns(LIST_ALL_COLUMNS);
			list.setListMetaData(lmd);
	
			// Aliases ur and rp stand for the user-role table and the role-privilege table. A role
			// is matched on role id plus all three group key parts, so a role with the same id
			// under another group does not match. The single ? is filled from privilegeIdParam.
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ur.{0} FROM {1} ur ");
			sql.append("INNER JOIN {2} rp ");
			sql.append("ON ur.{3} = rp.{4} AND ur.{5} = rp.{6} ");
			sql.append("AND ur.{7} = rp.{8} AND ur.{9} = rp.{10} ");
			sql.append("AND rp.{11} = ?");
			
			// MessageFormat fills {0}..{11} in argument order with escaped names taken from the
			// mappings. For example, {0} becomes the column that the user-role collection maps
			// userId to, and {1} that collection's table, giving "SELECT ur.<column> FROM <table>
			// ur". The pattern contains no single quotes, which MessageFormat would otherwise
			// treat as escapes.
			String formattedSql = MessageFormat.format(
						sql.toString(), 
						getColumnName(translator, userRoleMapping, "userId"),
						translator.escapeReservedWords(userRoleMapping.getTableName()), 
						translator.escapeReservedWords(rolePrivMapping.getTableName()),
						getColumnName(translator, userRoleMapping, "roleId"),
						getColumnName(translator, rolePrivMapping, "roleId"), 
						getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
						getColumnName(translator, rolePrivMapping, "groupKey.groupTypeId"),
						getColumnName(translator, userRoleMapping, "groupKey.groupId"),
						getColumnName(translator, rolePrivMapping, "groupKey.groupId"),
						getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
						getColumnName(translator, rolePrivMapping, "groupKey.groupHierarchyId"), 
						getColumnName(translator, rolePrivMapping, "privilegeId"));
	
			// The subquery is tied to the userId property, so only users whose id the subquery
			// returns remain in the list.
			SubqueryFilter privilegeFilter = new SubqueryFilter("PrivilegeSubquery", "userId", formattedSql);
			
			list.getFilters().add(privilegeFilter);
			// The parameter is flagged as a custom query filter and declared STRING, which is how
			// the subquery's ? gets its value. The PrivilegeId value is passed on uncast. The
			// PrivilegeId filter itself stays in the criteria handed to list.
			TextValueFilter privilegeIdParam = new TextValueFilter("privilegeIdParam", criteria.getFilter("PrivilegeId").getValue());
			privilegeIdParam.setCustomQueryFilter(true);
			list.getFilters().add(privilegeIdParam);
			list.setCustomQueryFilterDataType("privilegeIdParam", DataType.STRING);
			list.setCacheable(false);
			List<IKeyedListElement> results = list.list(criteria);
	        
			return results;
		}
		finally
		{
			transaction.commit();
		}
	}
	
	/**
	 * Same as listByUserDefinedPrivilege, except that the privilege rows come from the role's
	 * "RoleProcessPrivilegesCollection" and the metadata key is LIST_BY_PROCESS_PRIVILEGE.
	 */
	public List<IKeyedListElement> listByProcessPrivilege(IListCriteria criteria) throws DatabaseException
	{	
		if (criteria == null || criteria.getFilter("PrivilegeId") == null)
		{
			throw new DatabaseException("FailedToList", "Missing required 'PrivilegeId' filter");
		}
		
		// get the entity mapping
		IEntityMapping roleMapping = MappingManager.getInstance().getMapping(Role.ENTITY_QNAME);		
		if (roleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}
		
		// get the collection mapping
		ICollectionMapping rolePrivMapping = roleMapping.getCollectionMapping("RoleProcessPrivilegesCollection");
		if (rolePrivMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No collection mapping 'RoleProcessPrivilegesCollection' in mfc:role mapping");
		}
		
		// get the entity mapping
		IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);		
		if (userMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE);
		}
		
		// get the collection mapping
		ICollectionMapping userRoleMapping = userMapping.getCollectionMapping(COLLECTION_ID);
		if (userRoleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No collection mapping '" + COLLECTION_ID + "' in mfc:user mapping");
		}
		
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		try
		{
			IQueryTranslator translator = session.getQueryTranslator();
			IListMetaData lmd = getListMetaData(LIST_BY_PROCESS_PRIVILEGE);
			IInMemoryPagedListDAO list = session.createListDAO();
			list.setEntityQName(User.ENTITY_QNAME);
			list.setDataColumns(LIST_ALL_COLUMNS);
			list.setListMetaData(lmd);
	
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ur.{0} FROM {1} ur ");
			sql.append("INNER JOIN {2} rp ");
			sql.append("ON ur.{3} = rp.{4} AND ur.{5} = rp.{6} ");
			sql.append("AND ur.{7} = rp.{8} AND ur.{9} = rp.{10} ");
			sql.append("AND rp.{11} = ?");
			
			String formattedSql = MessageFormat.format(
						sql.toString(), 
						getColumnName(translator, userRoleMapping, "userId"),
						translator.escapeReservedWords(userRoleMapping.getTableName()), 
						translator.escapeReservedWords(rolePrivMapping.getTableName()),
						getColumnName(translator, userRoleMapping, "roleId"),
						getColumnName(translator, rolePrivMapping, "roleId"), 
						getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
						getColumnName(translator, rolePrivMapping, "groupKey.groupTypeId"),
						getColumnName(translator, userRoleMapping, "groupKey.groupId"),
						getColumnName(translator, rolePrivMapping, "groupKey.groupId"),
						getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
						getColumnName(translator, rolePrivMapping, "groupKey.groupHierarchyId"), 
						getColumnName(translator, rolePrivMapping, "privilegeId"));
	
			SubqueryFilter privilegeFilter = new SubqueryFilter("PrivilegeSubquery", "userId", formattedSql);
			
			list.getFilters().add(privilegeFilter);
			TextValueFilter privilegeIdParam = new TextValueFilter("privilegeIdParam", criteria.getFilter("PrivilegeId").getValue());
			privilegeIdParam.setCustomQueryFilter(true);
			list.getFilters().add(privilegeIdParam);
			list.setCustomQueryFilterDataType("privilegeIdParam", DataType.STRING);
			list.setCacheable(false);
			List<IKeyedListElement> results = list.list(criteria);
	        
			return results;
		}
		finally
		{
			transaction.commit();
		}
	}
	
	/**
	 * Matches users who hold the privilege through either a process privilege or a user-defined
	 * privilege of any of their roles. Unlike the two single-table variants, it casts the filter
	 * value to String before any mapping lookup, so a non-String value fails first with
	 * ClassCastException.
	 */
	@Override
	public List<IKeyedListElement> listByPrivilege(IListCriteria criteria) throws DatabaseException
	{
		if (criteria == null || criteria.getFilter("PrivilegeId") == null)
		{
			throw new DatabaseException("FailedToList", "Missing required 'PrivilegeId' filter");
		}
		
		// store the privilege id for the query parameters
		String privilegeId = (String) criteria.getFilter("PrivilegeId").getValue();
		
		// get the entity mapping
		IEntityMapping roleMapping = MappingManager.getInstance().getMapping(Role.ENTITY_QNAME);		
		if (roleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}
		
		// get the collection mapping
		ICollectionMapping roleUserPrivMapping = roleMapping.getCollectionMapping(USER_DEFINED_PRIVILEGES_COLLECTION_ID);
		if (roleUserPrivMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No collection mapping '" + USER_DEFINED_PRIVILEGES_COLLECTION_ID + "' in mfc:role mapping");
		}
		
		// get the collection mapping
		ICollectionMapping roleProcessPrivMapping = roleMapping.getCollectionMapping("RoleProcessPrivilegesCollection");
		if (roleProcessPrivMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No collection mapping 'RoleProcessPrivilegesCollection' in mfc:role mapping");
		}
		
		// get the entity mapping
		IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);		
		if (userMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE);
		}
		
		// get the collection mapping
		ICollectionMapping userRoleMapping = userMapping.getCollectionMapping(COLLECTION_ID);
		if (userRoleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No collection mapping '" + COLLECTION_ID + "' in mfc:user mapping");
		}
		
		// grab the current session
		IDataAccessSession session = null;
		boolean newSession = false;
		
		IDataAccessTransaction transaction = null;
		
		try
		{
			if(DataAccessContext.isSessionOpen())
			{
				session = DataAccessContext.getCurrentSession();
			}
			else
			{
				session = DataAccessContext.openSession();
				newSession = true;
			}
			
			transaction = session.beginTransaction();
			
			IQueryTranslator translator = session.getQueryTranslator();
			IListMetaData lmd = getListMetaData(LIST_BY_PRIVILEGE);
			IInMemoryPagedListDAO list = session.createListDAO();
			list.setEntityQName(User.ENTITY_QNAME);
			list.setDataColumns(LIST_ALL_COLUMNS);
			list.setListMetaData(lmd);
	
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ur.{0} FROM {1} ur ");
			sql.append("INNER JOIN {2} rp ");
			sql.append("ON ur.{3} = rp.{4} AND ur.{5} = rp.{6} ");
			sql.append("AND ur.{7} = rp.{8} AND ur.{9} = rp.{10} ");
			sql.append("AND rp.{11} = ? ");
			
			// UNION joins the process-privilege branch ({0}..{11}) to the user-defined branch
			// ({12}..{23}) and removes duplicates. A user holding the privilege through both kinds
			// of table therefore yields one id. The argument list below follows the same order:
			// process branch first, then user-defined.
			sql.append("UNION ");
			
			sql.append("SELECT ur.{12} FROM {13} ur ");
			sql.append("INNER JOIN {14} rp ");
			sql.append("ON ur.{15} = rp.{16} AND ur.{17} = rp.{18} ");
			sql.append("AND ur.{19} = rp.{20} AND ur.{21} = rp.{22} ");
			sql.append("AND rp.{23} = ?");
			
			String formattedSql = MessageFormat.format(
						sql.toString(), 
						getColumnName(translator, userRoleMapping, "userId"),
						translator.escapeReservedWords(userRoleMapping.getTableName()), 
						translator.escapeReservedWords(roleProcessPrivMapping.getTableName()),
						getColumnName(translator, userRoleMapping, "roleId"),
						getColumnName(translator, roleProcessPrivMapping, "roleId"), 
						getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
						getColumnName(translator, roleProcessPrivMapping, "groupKey.groupTypeId"),
						getColumnName(translator, userRoleMapping, "groupKey.groupId"),
						getColumnName(translator, roleProcessPrivMapping, "groupKey.groupId"),
						getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
						getColumnName(translator, roleProcessPrivMapping, "groupKey.groupHierarchyId"),
						getColumnName(translator, roleProcessPrivMapping, "privilegeId"),
						
						getColumnName(translator, userRoleMapping, "userId"),
						translator.escapeReservedWords(userRoleMapping.getTableName()), 
						translator.escapeReservedWords(roleUserPrivMapping.getTableName()),
						getColumnName(translator, userRoleMapping, "roleId"),
						getColumnName(translator, roleUserPrivMapping, "roleId"), 
						getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
						getColumnName(translator, roleUserPrivMapping, "groupKey.groupTypeId"),
						getColumnName(translator, userRoleMapping, "groupKey.groupId"),
						getColumnName(translator, roleUserPrivMapping, "groupKey.groupId"),
						getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
						getColumnName(translator, roleUserPrivMapping, "groupKey.groupHierarchyId"),
						getColumnName(translator, roleUserPrivMapping, "privilegeId")); 
	
			SubqueryFilter privilegeFilter = new SubqueryFilter("PrivilegeSubquery", "userId", formattedSql);
			
			list.setCacheable(false);
			list.getFilters().add(privilegeFilter);
			
			// Each branch ends in its own ?, so two custom parameters are registered. Both hold
			// the same privilegeId, so either binding order produces the same query.
			TextValueFilter privilageIdParam1 = new TextValueFilter("privilageIdParam1", privilegeId);
			privilageIdParam1.setCustomQueryFilter(true);
			list.getFilters().add(privilageIdParam1);
			list.setCustomQueryFilterDataType("privilageIdParam1", DataType.STRING);
			
			TextValueFilter privilageIdParam2 = new TextValueFilter("privilageIdParam2", privilegeId);
			privilageIdParam2.setCustomQueryFilter(true);
			list.getFilters().add(privilageIdParam2);
			list.setCustomQueryFilterDataType("privilageIdParam2", DataType.STRING);
			
			return list.list(criteria);
		}
		finally
		{
			// transaction stays null when opening the session or beginning the transaction throws,
			// and only a started transaction is passed to safeCommit.
			if(transaction != null)
			{
				DatabaseUtils.safeCommit(transaction); 
			}
			
			if(newSession)
			{
				session.close();
			}
		}
	}
	
	/**
	 * Uses one OR compound filter named "Main" across EmployeeId, ShortId, SSOUserId and UserId,
	 * all given the same id string. No match returns null. Two or more rows throw
	 * NoSuchRecordException, even when each row matched on a different property. For example, "42"
	 * as one user's employee id and another user's short id gives two rows.
	 */
	public IUser loadForAnyId(String id, LockType lockType) throws DatabaseException, NoSuchRecordException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		IListCriteria criteria = new ListCriteria();
		CompoundListFilter compoundFilter = new CompoundListFilter("Main");
		
		compoundFilter.addFilters(new IListFilter[]{	new TextValueFilter("EmployeeId", id)});
		compoundFilter.addFilters(new IListFilter[]{	new TextValueFilter("ShortId", id)});
		compoundFilter.addFilters(new IListFilter[]{	new TextValueFilter("SSOUserId", id)});
		compoundFilter.addFilters(new IListFilter[]{	new TextValueFilter("UserId", id)});
		compoundFilter.setOrFilters(true);
		
		criteria.getFilters().add(compoundFilter);
		
		try
		{
			List<IKeyedListElement> userList = listAll(criteria);
			
			if (userList.isEmpty()) return null;
			
			if (userList.size() > 1)
			{
				throw new NoSuchRecordException("Multiple user records found for ID '" + id + "'");
			}
			
			// The key from the single list row is loaded through the inherited load with the
			// caller's lock type, inside the transaction begun above.
			return load((IUserKey) userList.get(0).getKey(), lockType);
		}
		finally
		{
			transaction.commit();
		}
	}
	
	/**
	 * A null or empty PAN is logged and returns null before any session or transaction is touched.
	 */
	@Override
	public IUser loadForPAN(String cardPan, LockType lockType) throws DatabaseException, NoSuchRecordException
	{
		if (StringUtils.isEmpty(cardPan))
		{
			logger.log(800, "cardPan must not be null or empty");
			return null;
		}
		
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		// Suppress the default ordering; two rows are enough to detect duplicates
		IListCriteria criteria = new ListCriteria();
		criteria.setSuppressDefaultOrderBy(true);
		criteria.setMaxRows(2);
		TextValueFilter filter = new TextValueFilter("CardPan", cardPan);
		criteria.getFilters().add(filter);
		
		try
		{
			List<IKeyedListElement> userList = listAll(criteria);
			
			if (userList.isEmpty()) return null;
			
			// Because maxRows is 2, the size written in this log message can never exceed 2,
			// however many users share the PAN.
			if (userList.size() > 1)
			{
				logger.log(1000, "Found " + userList.size() + " user records found for the same card PAN");
				throw new NoSuchRecordException("Multiple user records found for card PAN='" + cardPan + "'");
			}
			
			return load((IUserKey) userList.get(0).getKey(), lockType);
		}
		finally
		{
			transaction.commit();
		}
	}

	/**
	 * Lists by EmployeeId alone, without a row limit. The outcome is the same as for the other
	 * loaders: null for no match, NoSuchRecordException for two or more, otherwise the loaded
	 * user.
	 */
	@Override
	public IUser loadForEmployeeId(String employeeId, LockType lockType) throws DatabaseException, NoSuchRecordException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		IListCriteria criteria = new ListCriteria();
		TextValueFilter filter = new TextValueFilter("EmployeeId", employeeId);
		criteria.getFilters().add(filter);
		
		try
		{
			List<IKeyedListElement> userList = listAll(criteria);
			
			if (userList.isEmpty()) return null;
			
			if (userList.size() > 1)
			{
				throw new NoSuchRecordException("Multiple user records found for employee Id='" + employeeId + "'");
			}
			
			return load((IUserKey) userList.get(0).getKey(), lockType);
		}
		finally
		{
			transaction.commit();
		}
	}

	/**
	 * Same flow as loadForEmployeeId, filtering on ShortId instead.
	 */
	@Override
	public IUser loadForShortId(String shortId, LockType lockType) throws DatabaseException, NoSuchRecordException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		IListCriteria criteria = new ListCriteria();
		TextValueFilter filter = new TextValueFilter("ShortId", shortId);
		criteria.getFilters().add(filter);
		
		try
		{
			List<IKeyedListElement> userList = listAll(criteria);
			
			if (userList.isEmpty()) return null;
			
			if (userList.size() > 1)
			{
				throw new NoSuchRecordException("Multiple user records found for short ID='" + shortId + "'");
			}
			
			return load((IUserKey) userList.get(0).getKey(), lockType);
		}
		finally
		{
			transaction.commit();
		}
	}

	/**
	 * Same flow as loadForEmployeeId, filtering on SSOUserId instead.
	 */
	@Override
	public IUser loadForSSOUserId(String ssoUserId, LockType lockType) throws DatabaseException, NoSuchRecordException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		IListCriteria criteria = new ListCriteria();
		TextValueFilter filter = new TextValueFilter("SSOUserId", ssoUserId);
		criteria.getFilters().add(filter);
		
		try
		{
			List<IKeyedListElement> userList = listAll(criteria);
			
			if (userList.isEmpty()) return null;
			
			if (userList.size() > 1)
			{
				throw new NoSuchRecordException("Multiple user records found for sso user ID='" + ssoUserId + "'");
			}
			
			return load((IUserKey) userList.get(0).getKey(), lockType);
		}
		finally
		{
			transaction.commit();
		}
	}
	
	/**
	 * Ensure that if the user we're saving now has a different user ID associated with this card, 
	 * then this association is severed.
	 */
	@Override
	public void save(IUser entity) throws DatabaseException
	{		
		// The order matters. While only the previous holder has the PAN, loadForPAN finds that one
		// user and its card is cleared. If this entity were saved first with the same PAN, the
		// lookup would find two users and throw NoSuchRecordException, which clearUserCardIfExist
		// ignores, leaving both users with the card.
		clearUserCardIfExist(entity);
		
		super.save(entity);
	}
	
	/**
	 * Ensure that if the user we're saving now has a different user ID associated with this card, 
	 * then this association is severed.
	 */
	@Override
	public boolean saveIfNewer(IUser entity) throws DatabaseException
	{
		// Runs the same card clearing as save, whether or not the entity turns out to be newer;
		// the other user may lose the card even when this save is skipped.
		clearUserCardIfExist(entity);
		
		return super.saveIfNewer(entity);
	}
	
	/**
	 * Call before the superclass save method is called to make sure this card is not 
	 *  associated with any other user
	 * @param existingUser
	 * @throws DatabaseException
	 */
	private void clearUserCardIfExist(IUser existingUser) throws DatabaseException
	{
		// check whether this card is already associated with another user
		try
		{
			// Acts only when the entity has a card with a non-empty PAN. If the PAN's current
			// holder is the entity itself (same user id), nothing is changed.
			if (existingUser.getUserCard() != null
				&& !StringUtils.isEmpty(existingUser.getUserCard().getPAN()))
			{
				IUser userForCard = loadForPAN(existingUser.getUserCard().getPAN(), LockType.READ_LOCK);
				if (userForCard != null) 
				{
					if(!userForCard.getUserId().equals(existingUser.getUserId())) 
					{
						try
						{
							userForCard.setUserCard(null);
						}
						catch (PropertyValidationException ex)
						{
							throw new DatabaseException(ex);
						}
						
						// The previous holder is written through the inherited save, bypassing
						// this class's override. That override would find no card on it anyway,
						// since the card has just been set to null.
						super.save(userForCard);
					}
				}
			}
		}
		catch (NoSuchRecordException nsre)
		{
			// ignore
		}
	}
	
	/**
	 * Lists users together with the highest authorisation level among their roles and the region
	 * group key of their location. Optionally it adds their associated location restrictions. It
	 * writes its own SQL for the FROM clause and registers joins under the aliases that the list
	 * metadata defines, so "alias:property" columns and join filters resolve against those
	 * subqueries.
	 */
	public List<IKeyedListElement> listAllWithPrivilegeLevel(IListCriteria criteria) throws DatabaseException
	{
		String authLevelJoin = null;
		String locationJoin = null;
		String associatedLocationIdJoin = null;
		
		IEntityMapping userMappings = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);		
		if (userMappings == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE);
		}
		
		// get the role mapping
		IEntityMapping roleMappings = MappingManager.getInstance().getMapping(Role.ENTITY_QNAME);		
		if (roleMappings == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + Role.ENTITY_DATA_TYPE);
		}
		
		// get the child role mapping for this user
		ICollectionMapping childRoleMappings = userMappings.getCollectionMapping(COLLECTION_ID);
		if (childRoleMappings == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE  + " collection " + COLLECTION_ID);
		}
		
		// get the Location mapping
		IEntityMapping locationMappings = MappingManager.getInstance().getMapping(Location.ENTITY_QNAME);		
		if (locationMappings == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + Location.LOCATION_DATA);
		}
		
		// does criteria include a filter requiring inclusion of Associated Locations table
		boolean includeAssociatedLocationsTable = false;
		
		if (criteria != null)
		{
			includeAssociatedLocationsTable = checkFilterApplicable(criteria.getFilters(), "AssociatedLocationId");
			if (includeAssociatedLocationsTable == false)
			{
				includeAssociatedLocationsTable = checkFilterApplicable(criteria.getFilters(), "AssociatedLocationStartDate");
			}
			if (includeAssociatedLocationsTable == false)
			{
				includeAssociatedLocationsTable = checkFilterApplicable(criteria.getFilters(), "AssociatedLocationEndDate");
			}
		}

		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		try
		{
			// Metadata for LIST_ALL_WITH_PRIVILEGE_LEVEL must be configured. Its
			// AuthorisationLevel, GroupId and AssociatedLocationId filters must each be join
			// filters with a non-empty join id, otherwise "ConfigurationError" is thrown. This
			// check applies to AssociatedLocationId even when that table is not included.
			IListMetaData lmd = getListMetaData(UserDBServer.LIST_ALL_WITH_PRIVILEGE_LEVEL);
			IListFilterMetaData authLevelMetadata = lmd.getFilterMetaData("AuthorisationLevel");
			if (!(authLevelMetadata instanceof IJoinListFilterMetaData))
			{
				throw new DatabaseException("ConfigurationError", "Configuration error with database mappings. "+ User.ENTITY_DATA_TYPE + " AuthorisationLevel should be a join");
			}			
			authLevelJoin = ((IJoinListFilterMetaData) authLevelMetadata).getJoinId();
			if (StringUtils.isEmpty(authLevelJoin))
			{
				throw new DatabaseException("ConfigurationError", "Configuration error with database mappings. "+ User.ENTITY_DATA_TYPE + " AuthorisationLevel Join is empty");
			}			
			
			IListFilterMetaData locationMetaData = lmd.getFilterMetaData("GroupId");
			if (!(locationMetaData instanceof IJoinListFilterMetaData))
			{
				throw new DatabaseException("ConfigurationError", "Configuration error with database mappings. "+ User.ENTITY_DATA_TYPE + " GroupId should be a join");
			}			
			locationJoin = ((IJoinListFilterMetaData) locationMetaData).getJoinId();
			if (StringUtils.isEmpty(locationJoin))
			{
				throw new DatabaseException("ConfigurationError", "Configuration error with database mappings. "+ User.ENTITY_DATA_TYPE + " GroupId Join is empty");
			}

			IListFilterMetaData associatedLocationIdMetaData = lmd.getFilterMetaData("AssociatedLocationId");
			if (!(associatedLocationIdMetaData instanceof IJoinListFilterMetaData))
			{
				throw new DatabaseException("ConfigurationError", "Configuration error with database mappings. "+ User.ENTITY_DATA_TYPE + " AssociatedLocationId should be a join");
			}			
			associatedLocationIdJoin = ((IJoinListFilterMetaData) associatedLocationIdMetaData).getJoinId();
			if (StringUtils.isEmpty(associatedLocationIdJoin))
			{
				throw new DatabaseException("ConfigurationError", "Configuration error with database mappings. "+ User.ENTITY_DATA_TYPE + " AssociatedLocationId Join is empty");
			}

			// Ten LIST_ALL_COLUMNS paths plus id and disabled give 12 user columns. ALL_COLUMNS
			// adds three joined ones for 15. With an auth join id of "X", for example, the extra
			// column is "X:authorisationLevel".
			String[] MAIN_COLUMNS = StringUtils.concatenateStringArrays(UserDBServer.LIST_ALL_COLUMNS, new String [] {
				"id",
				"disabled"
			});
			
			String[] ALL_COLUMNS = StringUtils.concatenateStringArrays(MAIN_COLUMNS, new String [] {
				authLevelJoin + ":" + "authorisationLevel",
				locationJoin +  ":" + "regionGroupKey.groupHierarchyId",
				locationJoin +  ":" + "regionGroupKey.groupId"
			});
			
			IQueryTranslator translator = session.getQueryTranslator();
			StringBuilder sql = new StringBuilder("SELECT ");
			
			// sql is the inner query. selectOutputColumnSql is an outer SELECT DISTINCT list that
			// the DAO receives only when the associated-location table is included.
			StringBuilder selectOutputColumnSql = new StringBuilder("SELECT DISTINCT ");
			
			// append to sql: u.(columnName) AS (columnName)
			for(String propertyName : MAIN_COLUMNS)
			{
				String columnName =  translator.escapeReservedWords(userMappings.getPropertyMapping(propertyName).getColumnName());
				sql.append(" u." + columnName + " AS " + columnName + ",");
				selectOutputColumnSql.append(columnName + ",");

				// If this property has a case-insensitive column mapping then also select that 
				for (IPropertyMapping propMapping : userMappings.getPropertyMappings())
				{
					if (propMapping.getCaseInsensitiveColumnForProperty() != null 
							&& propMapping.getCaseInsensitiveColumnForProperty().equals(propertyName))
					{
						columnName = translator.escapeReservedWords(propMapping.getColumnName());

						sql.append(" u." + columnName + " AS " + columnName + ",");
						selectOutputColumnSql.append(columnName + ", ");
						break;
					}
				}
			}
			
			// The joined-column aliases come from FilterQueryBuilder.getJoinedColumnAlias in both
			// builders, so the names in the outer DISTINCT list equal the aliases produced by the
			// inner query.
			String columnName =  translator.escapeReservedWords(roleMappings.getPropertyMapping("authorisationLevel").getColumnName());
			sql.append(" " + authLevelJoin + "." + columnName + " AS " + FilterQueryBuilder.getJoinedColumnAlias(authLevelJoin, columnName));
			selectOutputColumnSql.append(FilterQueryBuilder.getJoinedColumnAlias(authLevelJoin, columnName) + ", ");

			
			columnName =  translator.escapeReservedWords(locationMappings.getPropertyMapping("regionGroupKey.groupHierarchyId").getColumnName());
			sql.append(", " + locationJoin + "." + columnName + " AS " + FilterQueryBuilder.getJoinedColumnAlias(locationJoin, columnName));
			selectOutputColumnSql.append(FilterQueryBuilder.getJoinedColumnAlias(locationJoin, columnName) + ", ");
			
			columnName =  translator.escapeReservedWords(locationMappings.getPropertyMapping("regionGroupKey.groupId").getColumnName());
			sql.append(", " + locationJoin + "." + columnName + " AS " + FilterQueryBuilder.getJoinedColumnAlias(locationJoin, columnName));
			// The last region column ends the outer list with a space and no comma. The three
			// associated-location columns below go into sql only, so the outer DISTINCT list never
			// includes them.
			selectOutputColumnSql.append(FilterQueryBuilder.getJoinedColumnAlias(locationJoin, columnName) + " ");
			
			if (includeAssociatedLocationsTable)
			{
				columnName =  translator.escapeReservedWords(COLUMN_LOCATION_ID);
				sql.append(", " + associatedLocationIdJoin + "." + columnName + " AS " + FilterQueryBuilder.getJoinedColumnAlias(associatedLocationIdJoin, columnName));
				
				columnName =  translator.escapeReservedWords(COLUMN_START_DATE);
				sql.append(", " + associatedLocationIdJoin + "." + columnName + " AS " + FilterQueryBuilder.getJoinedColumnAlias(associatedLocationIdJoin, columnName));
				
				columnName =  translator.escapeReservedWords(COLUMN_END_DATE);
				sql.append(", " + associatedLocationIdJoin + "." + columnName + " AS " + FilterQueryBuilder.getJoinedColumnAlias(associatedLocationIdJoin, columnName));
			}
			
			// The user table is aliased u, which every column above already refers to.
			sql.append(" FROM " + translator.escapeReservedWords(userMappings.getTableName()) + " u");
			
			// Join the Users to their roles, keeping only the highest authorisation level per user
			sql.append(" LEFT OUTER JOIN (SELECT urj." + translator.escapeReservedWords(childRoleMappings.getPropertyMapping("userId").getColumnName()) +  " AS " + translator.escapeReservedWords(childRoleMappings.getPropertyMapping("userId").getColumnName()) + ",");
			sql.append(" MAX(trj." + translator.escapeReservedWords(roleMappings.getPropertyMapping("authorisationLevel").getColumnName()) +  ") AS " + translator.escapeReservedWords(roleMappings.getPropertyMapping("authorisationLevel").getColumnName()));
		
			sql.append(" FROM " + translator.escapeReservedWords(childRoleMappings.getTableName()) +  " urj");
			sql.append(" INNER JOIN " + translator.escapeReservedWords(roleMappings.getTableName()) + " trj");
			sql.append(" ON trj." + translator.escapeReservedWords(roleMappings.getPropertyMapping("roleId").getColumnName()) + " = urj." + translator.escapeReservedWords(childRoleMappings.getPropertyMapping("roleId").getColumnName()));
			sql.append(" AND trj." + translator.escapeReservedWords(roleMappings.getPropertyMapping("groupKey.groupId").getColumnName()) + " = urj." + translator.escapeReservedWords(childRoleMappings.getPropertyMapping("groupKey.groupId").getColumnName()));
			sql.append(" AND trj." + translator.escapeReservedWords(roleMappings.getPropertyMapping("groupKey.groupTypeId").getColumnName()) + " = urj." + translator.escapeReservedWords(childRoleMappings.getPropertyMapping("groupKey.groupTypeId").getColumnName()));
			sql.append(" AND trj." + translator.escapeReservedWords(roleMappings.getPropertyMapping("groupKey.groupHierarchyId").getColumnName()) + " = urj." + translator.escapeReservedWords(childRoleMappings.getPropertyMapping("groupKey.groupHierarchyId").getColumnName()));
			
			sql.append(" GROUP BY urj." + translator.escapeReservedWords(childRoleMappings.getPropertyMapping("userId").getColumnName()));
			sql.append(") " + authLevelJoin);
			sql.append(" ON " + authLevelJoin  + "." + translator.escapeReservedWords(childRoleMappings.getPropertyMapping("userId").getColumnName()));
			sql.append(" = u." +translator.escapeReservedWords(childRoleMappings.getPropertyMapping("userId").getColumnName()));

			//Location
			sql.append(" LEFT OUTER JOIN ( SELECT ul."+ translator.escapeReservedWords(locationMappings.getPropertyMapping("regionGroupKey.groupHierarchyId").getColumnName()) + " AS "+ translator.escapeReservedWords(locationMappings.getPropertyMapping("regionGroupKey.groupHierarchyId").getColumnName()) +", ");
			sql.append(" ul."+ translator.escapeReservedWords(locationMappings.getPropertyMapping("regionGroupKey.groupId").getColumnName()) +   " AS "+ translator.escapeReservedWords(locationMappings.getPropertyMapping("regionGroupKey.groupId").getColumnName()) +", ");
			sql.append(" ul."+ translator.escapeReservedWords(locationMappings.getPropertyMapping("locationId").getColumnName()) +             " AS "+ translator.escapeReservedWords(locationMappings.getPropertyMapping("locationId").getColumnName()));		
			sql.append(" FROM " + translator.escapeReservedWords(locationMappings.getTableName()) + " ul)" + locationJoin);
			sql.append(" ON " + locationJoin + "."+ translator.escapeReservedWords(locationMappings.getPropertyMapping("locationId").getColumnName()) + " = u." + translator.escapeReservedWords(userMappings.getPropertyMapping("locationKey.locationId").getColumnName()));		
			// The union gives each user one row holding their own Location_Id with null dates,
			// plus one row for each restriction. A location filter can therefore match either the
			// user's own location or a restricted one. For example, a user with two restrictions
			// yields three rows, which the outer DISTINCT merges into one because the associated
			// columns are left out of that list.
			if (includeAssociatedLocationsTable)
			{
				sql.append(" LEFT OUTER JOIN ( SELECT u2."+ translator.escapeReservedWords("ID") + " AS "+ translator.escapeReservedWords("ID") +",");
				sql.append(" u2."+ translator.escapeReservedWords(COLUMN_LOCATION_ID) + " AS "+ translator.escapeReservedWords(COLUMN_LOCATION_ID) +",");
				sql.append(" null AS "+ translator.escapeReservedWords(COLUMN_START_DATE) +",");
				sql.append(" null AS "+ translator.escapeReservedWords(COLUMN_END_DATE));		
				sql.append(" FROM " + translator.escapeReservedWords("Users") + " u2");		
				sql.append(" UNION");
				sql.append(" SELECT ulr."+ translator.escapeReservedWords("ID") + " AS "+ translator.escapeReservedWords("ID") +",");
				sql.append(" ulr."+ translator.escapeReservedWords(COLUMN_LOCATION_ID) + " AS "+ translator.escapeReservedWords(COLUMN_LOCATION_ID) +",");
				sql.append(" ulr."+ translator.escapeReservedWords(COLUMN_START_DATE) + " AS "+ translator.escapeReservedWords(COLUMN_START_DATE) +",");
				sql.append(" ulr."+ translator.escapeReservedWords(COLUMN_END_DATE) + " AS "+ translator.escapeReservedWords(COLUMN_END_DATE));		
				sql.append(" FROM " + translator.escapeReservedWords("UserLocationRestrictions") + " ulr) " + associatedLocationIdJoin);		
				sql.append(" ON " + associatedLocationIdJoin  + "." + translator.escapeReservedWords("ID"));
				sql.append(" = u." +translator.escapeReservedWords("ID"));
			}
			
			// setSql supplies the hand-built query in place of the DAO's default FROM clause.
			IInMemoryPagedListDAO list = session.createListDAO();
			
			list.setEntityQName(User.ENTITY_QNAME);
			list.setSql(sql.toString());
			if (includeAssociatedLocationsTable)
			{
				list.setSelectOutputColumnSql(selectOutputColumnSql.toString());
			}
			list.setDataColumns(ALL_COLUMNS);
			list.setListMetaData(lmd);
	
			// Both joins reuse the aliases already written into the SQL so the DAO can map columns
			// and filters onto those subqueries. The role join is declared without key properties.
			// The location join pairs the user's locationKey.locationId with locationId.
			EntityJoin tableRolesJoin = new EntityJoin(authLevelJoin, Role.ENTITY_QNAME, JoinType.LEFT_OUTER_JOIN);
			IEntityJoin tableLocationJoin = new EntityJoin(locationJoin, Location.ENTITY_QNAME, new String[] {"locationKey.locationId"},new String[]{"locationId"}, JoinType.LEFT_OUTER_JOIN);
			list.addJoin(tableRolesJoin);
			list.addJoin(tableLocationJoin);			
			if (includeAssociatedLocationsTable)
			{
				IEntityJoin tableAssociatedLocationIdJoin = null;
				
				// The associated-location join is a collection join on the user's restriction
				// collection, registered only when the SQL contains that subquery.
				tableAssociatedLocationIdJoin = new CollectionJoin(associatedLocationIdJoin, User.ENTITY_QNAME, ASSOCIATED_LOCATION_RESTRICTIONS_COLLECTION_ID, JoinType.LEFT_OUTER_JOIN);				
				
				list.addJoin(tableAssociatedLocationIdJoin);
			}
			
			return list.list(criteria);
		}
		finally
		{
			transaction.commit();
		}
	}

	/**
	 * Adds region and location lookup filters on the user's locationKey.locationId property to a
	 * cursor DAO prepared for export.
	 */
	protected void configureListForExport(ICursorListDAO<IKeyedListElement<?>> listDAO, IListCriteria criteria) throws DatabaseException
	{
		RegionAndLocationHelper.addLookupFilters(listDAO, criteria, "locationKey.locationId");
	}
	
	/**
	 * A null criteria is replaced by a new one. A non-null location key is added as the value of a
	 * "location" filter, the key object itself and not its id. The caller's criteria object gains
	 * that filter.
	 */
	@Override
	public ICursorDataList<IKeyedListElement<?>> exportForLocation(IListCriteria criteria, String exportTypeString, Date startDate, Date endDate, IEntityKey locationKey) throws DatabaseException
	{
		if (criteria == null)
		{
			criteria = new ListCriteria();
		}
		
		if (locationKey != null)
		{
			IListFilter filter = new TextValueFilter("location", locationKey);
			criteria.getFilters().add(filter);
		}
		
		// Default Export Format
		return super.export(criteria, exportTypeString, startDate, endDate);
	}


	/**
	 * Unlike the dated overload, this one filters on "LocationId" using the id string of the
	 * export criteria's target scope. No filter is added when the scope is null. exportCriteria
	 * itself must not be null.
	 */
	@Override
	public ICursorDataList<IKeyedListElement<?>> exportForLocation(IListCriteria criteria, IExportCriteria<ILocationKey> exportCriteria) throws DatabaseException
	{
		if (criteria == null)
		{
			criteria = new ListCriteria();
		}
		
		if (exportCriteria.getTargetScope() != null)
		{
			IListFilter filter = new TextValueFilter("LocationId", exportCriteria.getTargetScope().getLocationId());
			criteria.getFilters().add(filter);
		}
		
		// Default Export Format
		return super.export(criteria, exportCriteria);
	}
	
	/**
	 * Runs a direct JDBC query against fixed table and column names instead of mappings. MAX with
	 * no GROUP BY always returns one row, so for an unknown user or one without roles the value is
	 * SQL NULL, which getInt reads as 0.
	 */
	@Override
	public int getUserAuthorisationLevel(String userId) throws NoSuchRecordException, DatabaseException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		IQueryTranslator translator = null;
		
		try
		{
			IDBConnection dbConnection = (IDBConnection)session.getConnection();
			translator = dbConnection.getQueryTranslator();
			StringBuilder sql = new StringBuilder();
			
			sql.append("SELECT MAX(r.Authorisation_Level) AS Authorisation_Level");
			sql.append(" FROM Users u");
			sql.append(" INNER JOIN UserRoles ur");
			sql.append(" ON ur.User_Id = u.User_Id AND u.User_Id = ?");
			sql.append(" INNER JOIN Roles r");
			sql.append(" ON r.Role_Id = ur.Role_Id AND r.Group_Id = ur.Group_Id AND r.Group_Type = ur.Group_Type_Id AND r.Group_Hierarchy_Id = ur.Group_Hierarchy_Id");
			
			pstmt = dbConnection.prepareStatement(sql.toString(), false);
			
			// JDBC parameter indexes start at 1, so the only ? gets index 1.
			int counter = 0;
			counter++;
			translator.bindVariable(pstmt, counter, userId, DataType.STRING);
			
			rs = pstmt.executeQuery();
			
			if (!rs.next())
			{
				throw new NoSuchRecordException();
			}
			
			return rs.getInt("Authorisation_Level");
		}
		catch (SQLException sqle)
		{
			// Translate then throw the exception.
			if (translator != null)
			{
				// translateException returns the exception to throw. A generic "FailedToLoad" is
				// used only when the SQLException arrives before the translator has been obtained.
				throw translator.translateException(sqle);
			}
			else
			{
				throw new DatabaseException("FailedToLoad", "Failed to load item.");
			}
		}
		finally
		{
			// The result set is closed before its statement, and close failures are ignored so
			// that they cannot replace the outcome. The commit runs last.
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e)
				{
					// Ignore
				}
			}
			
			if (pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch (SQLException e)
				{
					// Ignore
				}
			}
			
			transaction.commit();
		}
	}
	

	/**
	 * Returns the Password column of the user with the given User_Id, through the same direct JDBC
	 * and translation pattern as getUserAuthorisationLevel. No matching row raises
	 * NoSuchRecordException.
	 */
	@Override
	public String getUserPasswordDigest(String userId) throws DatabaseException
	{
		IDataAccessSession session = DataAccessContext.getCurrentSession();
		IDataAccessTransaction transaction = session.beginTransaction();
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		IQueryTranslator translator = null;
		
		try
		{
			IDBConnection dbConnection = (IDBConnection)session.getConnection();
			translator = dbConnection.getQueryTranslator();
			StringBuilder sql = new StringBuilder();
			
			sql.append("SELECT Password AS Password");
			sql.append(" FROM Users u WHERE u.User_Id = ?");
			
			pstmt = dbConnection.prepareStatement(sql.toString(), false);
			
			int counter = 0;
			counter++;
			translator.bindVariable(pstmt, counter, userId, DataType.STRING);
			
			rs = pstmt.executeQuery();
			
			if (!rs.next())
			{
				throw new NoSuchRecordException();
			}
			
			return rs.getString("Password");
		}
		catch (SQLException sqle)
		{
			// Translate then throw the exception.
			if (translator != null)
			{
				throw translator.translateException(sqle);
			}
			else
			{
				throw new DatabaseException("FailedToLoad", "Failed to load item.");
			}
		}
		finally
		{
			DatabaseUtils.safeCloseResultSet(rs);
			DatabaseUtils.safeCloseStatement(pstmt);
			
			transaction.commit();
		}
	}
	
	/** 
	 * Return the first list filter in the supplied collection of filters whose ID matches that supplied,
	 * searching compound filters recursively
	 * @param filters
	 * @param filterId
	 * @return the matching filter, or null if none is found
	 */
	private static IListFilter getFilterById(List<IListFilter> filters, String filterId)
	{
		if (filters == null) return null;
		
		for (IListFilter filter : filters)
		{
			// Search is depth-first and tests a filter's own id before descending. A compound
			// filter whose id matches is therefore returned itself, not a child. filterId must be
			// non-null because equals is called on it.
			if (filterId.equals(filter.getId())) return filter;
			
			if (filter instanceof ICompoundListFilter)
			{
				 IListFilter fromCompoundFilter = getFilterById(((ICompoundListFilter)filter).getFilters(), filterId);
				 if (fromCompoundFilter != null) return fromCompoundFilter;
			}
		}
		
		return null;
	}
	
	/**
	 * @param filters
	 * @param filterId
	 * @return whether the filter with the given ID exists and is applicable
	 */
	private boolean checkFilterApplicable(List<IListFilter> filters, String filterId)
	{
		// Only the first filter found with the id decides. Absence means not applicable, and
		// otherwise the filter's own isApplicable answers.
		IListFilter filter = getFilterById(filters, filterId);
		
		if (filter != null)
		{
			return filter.isApplicable();
		}
		else
		{
			return false;
		}
	}
}
