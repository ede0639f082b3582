/*
 * Lists the business processes a user may start, either in general or within a UI context, by
 * extending the core list server of the same name. Both methods check the criteria and then
 * resolve the business-process, role and user mappings and their collection mappings, throwing
 * DatabaseException if any is absent. They then open a transaction on the current session and fill
 * raw SQL subquery templates with the mapped table and column names. The resulting filters are
 * combined with user and start-privilege filters into one compound filter on a DatabaseListDAO.
 * Each method lists with the caller's criteria and commits in a finally block.
 */
package com.lorvemex.mfc.business.process;

import com.lorvemex.core.business.process.BusinessProcess;
import com.lorvemex.core.business.process.BusinessProcessType;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.DatabaseListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.listFilters.CompoundListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.SubqueryFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.ICollectionMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.User;

import java.text.MessageFormat;
import java.util.List;

/**
 * The parent has the same simple name, so it is referenced by its full name; ALL_COLUMNS,
 * getListMetaData and getColumnName are not declared here and come from that parent.
 */
public class BusinessProcessDBServer extends com.lorvemex.core.business.process.BusinessProcessDBServer
{
	/**
	 * @see com.lorvemex.core.business.process.BusinessProcessDBServer#listForUser(com.lorvemex.core.servers.IListCriteria)
	 */
	@Override
	public List<IKeyedListElement> listForUser(IListCriteria paramIListCriteria) throws DatabaseException
	{
		// The UserID filter is required because its value seeds the user filters built below; null
		// criteria fail the same check, before any mapping lookup or session use.
		if(paramIListCriteria == null || paramIListCriteria.getFilter("UserID") == null)
		{
			throw new DatabaseException("FailedToList",
					"Missing required 'UserID' filter");
		}

		// Get the mappings required for the query.
		IEntityMapping busProcessMapping = MappingManager.getInstance().getMapping(BusinessProcess.ENTITY_QNAME);
		// Every mapping is resolved and checked before the session is touched, so a missing
		// mapping fails without opening a transaction.
		if(busProcessMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}

		// Get the mappings required for the query.
		IEntityMapping roleMapping = MappingManager.getInstance().getMapping(Role.ENTITY_QNAME);
		if(roleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}

		// Role privileges
		ICollectionMapping rolePrivMapping = roleMapping
				.getCollectionMapping("UserDefinedPrivilegesCollection");
		if(rolePrivMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No collection mapping 'UserDefinedPrivilegesCollection' in mfc:role mapping");
		}

		// Role process privileges
		ICollectionMapping processPrivMapping = roleMapping
				.getCollectionMapping("RoleProcessPrivilegesCollection");
		if(processPrivMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No collection mapping 'RoleProcessPrivilegesCollection' in mfc:role mapping");
		}

		// Get the user and user role mappings
		IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);
		if(userMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}
		// RoleCollection supplies the user-role link table, whose role id and three group-key
		// columns are joined against the privilege tables in the subqueries.
		ICollectionMapping userRoleMapping = userMapping.getCollectionMapping("RoleCollection");
		if(userRoleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No collection mapping 'RoleCollection' in mfc:user mapping");
		}

		// Get a data access session
		IDataAccessSession session = DataAccessContext.getCurrentSession();

		// Get a data access transaction from the session
		IDataAccessTransaction transaction = session.beginTransaction();

		// From here on the work runs inside the transaction just begun; the finally block commits
		// it on both the return path and the exception path.
		try
		{
			// Get the underlying query translator from the session
			IQueryTranslator translator = session.getQueryTranslator();

			// The DAO is built on the same session whose transaction was opened above.
			DatabaseListDAO dao = new DatabaseListDAO(session);

			// Associate the dao with the entity mapping we require.
			dao.setEntityQName(BusinessProcess.ENTITY_QNAME);

			// Specify what we want in the search results.
			dao.setDataColumns(ALL_COLUMNS.toArray(new String[0]));

			// Set the list meta data. This controls how the user can sort and
			// filter the list data.
			IListMetaData lmd = getListMetaData("listForUser");
			dao.setListMetaData(lmd);

			// Filter by the privileges granted to the user's roles

			StringBuffer subquery = new StringBuffer();
			// Placeholders {0} to {13} are filled by MessageFormat below, and the template holds
			// no single quotes, which MessageFormat would treat as quoting. The query selects
			// process ids whose start privilege equals a privilege held by a role that is linked
			// through the user-role table.
			subquery.append("SELECT bp.{0} FROM {1} bp");
			subquery.append("	INNER JOIN {2} rp ON bp.{3} = rp.{4}");
			// A role row matches only when all four columns agree (role id, group type id, group
			// id and group hierarchy id), so the same role id under a different group key does not
			// join.
			subquery.append("	INNER JOIN {5} ur ON ur.{6}=rp.{7} AND ur.{8}=rp.{9} AND");
			subquery.append("	ur.{10}=rp.{11} AND ur.{12}=rp.{13}");

			// Arguments map to placeholders by position: for example, {3} is the process
			// startPrivilege column and {4} the privilege table's privilegeId, which yields ON
			// bp.<startPrivilege column> = rp.<privilegeId column>. Table names pass through
			// escapeReservedWords, and column names are resolved by getColumnName with the same
			// translator.
			String sql = MessageFormat.format(subquery.toString(),
					getColumnName(translator, busProcessMapping, "processId"),
					translator.escapeReservedWords(busProcessMapping.getTableName()),
					translator.escapeReservedWords(rolePrivMapping.getTableName()),
					getColumnName(translator, busProcessMapping, "startPrivilege"),
					getColumnName(translator, rolePrivMapping, "privilegeId"),
					translator.escapeReservedWords(userRoleMapping.getTableName()),
					getColumnName(translator, userRoleMapping, "roleId"),
					getColumnName(translator, rolePrivMapping, "roleId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupTypeId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupHierarchyId"));

			// The finished SQL is attached to the processId field under its own filter name.
			SubqueryFilter userDefinedPrivilegeFilter = new SubqueryFilter("UserDefinePrivilegeSubquery",
					"processId", sql);

			// The same template is reformatted with the role-process privilege table as {2}; every
			// other argument matches the first call, so the two subqueries differ only in the
			// table joined as rp.
			sql = MessageFormat.format(subquery.toString(),
					getColumnName(translator, busProcessMapping, "processId"),
					translator.escapeReservedWords(busProcessMapping.getTableName()),
					translator.escapeReservedWords(processPrivMapping.getTableName()),
					getColumnName(translator, busProcessMapping, "startPrivilege"),
					getColumnName(translator, rolePrivMapping, "privilegeId"),
					translator.escapeReservedWords(userRoleMapping.getTableName()),
					getColumnName(translator, userRoleMapping, "roleId"),
					getColumnName(translator, rolePrivMapping, "roleId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupTypeId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupHierarchyId"));

			SubqueryFilter processPrivilegeFilter = new SubqueryFilter("ProcessPrivilegeSubquery",
					"processId", sql);

			// The caller's UserID filter is cast to TextValueFilter, so a filter of another type
			// under that name fails here with ClassCastException.
			TextValueFilter userId = (TextValueFilter) paramIListCriteria.getFilter("UserID");

			// The new filters copy only the value, so the caller's own filter object is never
			// added to the DAO's filter list.
			TextValueFilter userIdFilter = new TextValueFilter("UserID", (Object) userId.getValue());
			TextValueFilter userIdFilter2 = new TextValueFilter("UserID2", (Object) userId.getValue());

			// With setOrNull, this matches processes whose start privilege is the literal "-" or
			// is null.
			TextValueFilter startPrivFilter = new TextValueFilter("StartPrivilege", "-");
			startPrivFilter.setOrNull(true);

			// The five filters are grouped under one name and set to OR mode, so they act as
			// alternatives rather than all being required.
			CompoundListFilter filter = new CompoundListFilter("PrivilegeFilter");
			filter.addFilters(new IListFilter[] { userDefinedPrivilegeFilter, processPrivilegeFilter, userIdFilter,
					userIdFilter2, startPrivFilter });
			filter.setOrFilters(true);

			// The compound filter is attached to the DAO itself, while the caller's criteria are
			// passed separately to list.
			dao.getFilters().add(filter);

			return dao.list(paramIListCriteria);
		}
		finally
		{
			try
			{
				// The commit runs whether list returns or throws; a DatabaseException from the
				// commit is caught and dropped, so it neither replaces the returned list nor masks
				// an exception from the try block.
				transaction.commit();
			}
			catch(DatabaseException abexc)
			{
			}
		}
	}

	/**
	 * Lists the business processes the user may start within a UI context.
	 */
	public List<IKeyedListElement> listForUserAndUIContext(IListCriteria paramIListCriteria) throws DatabaseException
	{
		// Each check has its own message. Criteria, UserID and UIContextName are all required
		// before any mapping is read.
		if(paramIListCriteria == null)
		{
			throw new DatabaseException("FailedToList", "Missing criteria");
		}

		if(paramIListCriteria.getFilter("UserID") == null)
		{
			throw new DatabaseException("FailedToList",
					"Missing required 'UserID' filter");
		}

		if(paramIListCriteria.getFilter("UIContextName") == null)
		{
			throw new DatabaseException("FailedToList",
					"Missing required 'UIContextName' filter");
		}

		// Get the mappings required for the query.
		IEntityMapping busProcessMapping = MappingManager.getInstance().getMapping(BusinessProcess.ENTITY_QNAME);
		if(busProcessMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}

		// Get the mappings required for the query.
		IEntityMapping roleMapping = MappingManager.getInstance().getMapping(Role.ENTITY_QNAME);
		if(roleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}

		// Role privileges
		ICollectionMapping rolePrivMapping = roleMapping
				.getCollectionMapping("UserDefinedPrivilegesCollection");
		if(rolePrivMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No collection mapping 'UserDefinedPrivilegesCollection' in mfc:role mapping");
		}

		// Role process privileges
		ICollectionMapping processPrivMapping = roleMapping
				.getCollectionMapping("RoleProcessPrivilegesCollection");
		if(processPrivMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No collection mapping 'RoleProcessPrivilegesCollection' in mfc:role mapping");
		}

		// Get the user and user role mappings
		IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);
		if(userMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}
		ICollectionMapping userRoleMapping = userMapping.getCollectionMapping("RoleCollection");
		if(userRoleMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No collection mapping 'RoleCollection' in mfc:user mapping");
		}

		// Get the process type and UI context mapping
		IEntityMapping busProcessTypeMapping = MappingManager.getInstance().getMapping(BusinessProcessType.ENTITY_QNAME);
		// Besides the mappings that listForUser uses, this method needs the process type mapping
		// and its UIContextsCollection table for the context subquery.
		if(busProcessTypeMapping == null)
		{
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. "
					+ BusinessProcessType.ENTITY_DATA_TYPE);
		}
		ICollectionMapping busProcTypeUIContextMapping = busProcessTypeMapping
				.getCollectionMapping("UIContextsCollection");
		if(busProcTypeUIContextMapping == null)
		{
			throw new DatabaseException("NoEntityMapping",
					"No collection mapping 'UIContextsCollection' in core:businessProcessType mapping");
		}

		// Get a data access session
		IDataAccessSession session = DataAccessContext.getCurrentSession();

		// Get a data access transaction from the session
		IDataAccessTransaction transaction = session.beginTransaction();

		try
		{
			// Get the underlying query translator from the session
			IQueryTranslator translator = session.getQueryTranslator();

			DatabaseListDAO dao = new DatabaseListDAO(session);

			// Associate the dao with the entity mapping we require.
			dao.setEntityQName(BusinessProcess.ENTITY_QNAME);

			// Specify what we want in the search results.
			dao.setDataColumns(ALL_COLUMNS.toArray(new String[0]));

			// Set the list meta data. This controls how the user can sort and
			// filter the list data.
			IListMetaData lmd = getListMetaData("listForUserAndUIContext");
			// The key "listForUserAndUIContext" selects a separate meta data set from the one
			// listForUser uses, so the permitted sort and filter names can differ.
			dao.setListMetaData(lmd);

			// Filter by user id

			StringBuffer subquery = new StringBuffer();
			// This is the same four-column join as in listForUser; the only textual change is the
			// AS keyword before the process table alias.
			subquery.append("SELECT bp.{0} FROM {1} AS bp");
			subquery.append("	INNER JOIN {2} rp ON bp.{3} = rp.{4}");
			subquery.append("	INNER JOIN {5} ur ON ur.{6}=rp.{7} AND ur.{8}=rp.{9} AND");
			subquery.append("	ur.{10}=rp.{11} AND ur.{12}=rp.{13}");

			String sql = MessageFormat.format(subquery.toString(),
					getColumnName(translator, busProcessMapping, "processId"),
					translator.escapeReservedWords(busProcessMapping.getTableName()),
					translator.escapeReservedWords(rolePrivMapping.getTableName()),
					getColumnName(translator, busProcessMapping, "startPrivilege"),
					getColumnName(translator, rolePrivMapping, "privilegeId"),
					translator.escapeReservedWords(userRoleMapping.getTableName()),
					getColumnName(translator, userRoleMapping, "roleId"),
					getColumnName(translator, rolePrivMapping, "roleId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupTypeId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupHierarchyId"));

			SubqueryFilter userDefinedPrivilegeFilter = new SubqueryFilter("UserDefinePrivilegeSubquery",
					"processId", sql);

			sql = MessageFormat.format(subquery.toString(),
					getColumnName(translator, busProcessMapping, "processId"),
					translator.escapeReservedWords(busProcessMapping.getTableName()),
					translator.escapeReservedWords(processPrivMapping.getTableName()),
					getColumnName(translator, busProcessMapping, "startPrivilege"),
					getColumnName(translator, rolePrivMapping, "privilegeId"),
					translator.escapeReservedWords(userRoleMapping.getTableName()),
					getColumnName(translator, userRoleMapping, "roleId"),
					getColumnName(translator, rolePrivMapping, "roleId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupTypeId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupId"),
					getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
					getColumnName(translator, rolePrivMapping, "groupKey.groupHierarchyId"));

			SubqueryFilter processPrivilegeFilter = new SubqueryFilter("ProcessPrivilegeSubquery",
					"processId", sql);

			TextValueFilter userId = (TextValueFilter) paramIListCriteria.getFilter("UserID");

			TextValueFilter userIdFilter = new TextValueFilter("UserID", (Object) userId.getValue());
			TextValueFilter userIdFilter2 = new TextValueFilter("UserID2", (Object) userId.getValue());

			TextValueFilter startPrivFilter = new TextValueFilter("StartPrivilege", "-");
			startPrivFilter.setOrNull(true);

			// The privilege filter is built exactly as in listForUser; only the context filter and
			// the derived column added below are new.
			CompoundListFilter filter = new CompoundListFilter("PrivilegeFilter");
			filter.addFilters(new IListFilter[] { userDefinedPrivilegeFilter, processPrivilegeFilter, userIdFilter,
					userIdFilter2, startPrivFilter });
			filter.setOrFilters(true);

			dao.getFilters().add(filter);

			// Filter by UI context

			sql = "SELECT bpt.{0} FROM {1} AS bpt"
					+ " LEFT OUTER JOIN {2} AS uic ON bpt.{3} = uic.{4}";

			// Placeholders {0}, {3} and {4} all receive the process type's processTypeId column
			// name, so the ON clause compares that column name on both the process type table and
			// the context table.
			sql = MessageFormat.format(sql,
					getColumnName(translator, busProcessTypeMapping, "processTypeId"),
					translator.escapeReservedWords(busProcessTypeMapping.getTableName()),
					translator.escapeReservedWords(busProcTypeUIContextMapping.getTableName()),
					getColumnName(translator, busProcessTypeMapping, "processTypeId"),
					getColumnName(translator, busProcessTypeMapping, "processTypeId"));

			// This filter targets the nested path processType.processTypeId, which reaches each
			// process's type rather than the process's own id.
			SubqueryFilter contextFilter = new SubqueryFilter("ContextSubquery", "processType.processTypeId",
					sql);

			dao.getFilters().add(contextFilter);
			// Add the starting context name as a derived column
			dao.setDerivedColumnType("Context_Name", DataType.STRING);

			// The list runs with the privilege filter and the context filter both on the DAO, plus
			// the Context_Name column declared as STRING.
			return dao.list(paramIListCriteria);
		}
		finally
		{
			try
			{
				// As in listForUser, a commit failure is swallowed, so the result or exception
				// from the try block is what reaches the caller.
				transaction.commit();
			}
			catch(DatabaseException abexc)
			{
			}
		}
	}
}
