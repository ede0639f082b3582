/*
 * Lists business process instances that a given user may see, limited by the privileges granted
 * through that user's roles. listForUser first checks the criteria and every entity and collection
 * mapping it needs, and fails before touching the database if any is missing. It then opens a
 * transaction on the current session and configures a DatabaseListDAO with a fixed instance
 * SELECT, an OR-combined privilege filter and two inner joins. It returns the DAO's result for the
 * caller's criteria. The column list, list metadata and column-name lookups come from the
 * superclass, and the transaction is always committed in a finally block.
 */
package com.lorvemex.mfc.business.process;

import com.lorvemex.core.business.process.BPInstance;
import com.lorvemex.core.business.process.BusinessProcess;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.DatabaseListDAO;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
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
 * Database Server implementation for the BPInstance entity in MFC
 *
 */
public class BPInstanceDBServer extends com.lorvemex.core.business.process.BPInstanceDBServer {

	/**
	 * Database implementation of listFor.
	 * Builds its own list query, restricted by the privileges of the user
	 * given in the 'UserId' filter.
	 * The list query returns data indexed as defined in com.lorvemex.core.business.process.BPInstanceDBServer
	 * @param criteria - The list criteria; must contain a 'UserId' filter
	 * @param privilegeProperty - The business process property holding the privilege to check
	 * @param listName - The name of the list 
	 * @return A list of BP Instance elements
	 */
	protected List<IKeyedListElement> listForUser(IListCriteria criteria, String privilegeProperty, String listName) throws DatabaseException {
		// A null criteria or a missing UserId filter is rejected before any mapping lookup or
		// transaction, which is what lets the cast of that filter further down proceed without a
		// null check.
		if( criteria == null || criteria.getFilter("UserId") == null ) {
			throw new DatabaseException("FailedToList", "Missing required 'UserId' filter");
		}
		
		// Each mapping lookup fails fast with NoEntityMapping, so incomplete persistence
		// configuration never opens a transaction.
		IEntityMapping bpInstanceMapping = MappingManager.getInstance().getMapping(BPInstance.ENTITY_QNAME);
		if( bpInstanceMapping == null ) {
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + BPInstance.ENTITY_DATA_TYPE);
		}
		
		IEntityMapping bpMapping = MappingManager.getInstance().getMapping(BusinessProcess.ENTITY_QNAME);
		if( bpMapping == null ) {
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + BusinessProcess.ENTITY_DATA_TYPE);
		}
		
		IEntityMapping roleMapping = MappingManager.getInstance().getMapping(Role.ENTITY_QNAME);
		if( roleMapping == null ) {
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + Role.ENTITY_DATA_TYPE);
		}
		
		// The two role collections supply the privilege tables used by the two privilege
		// subqueries below.
		ICollectionMapping roleUserDefinedPrivMapping = roleMapping.getCollectionMapping("UserDefinedPrivilegesCollection");
		if( roleUserDefinedPrivMapping == null ) {
			throw new DatabaseException("NoEntityMapping", "No collection mapping 'UserDefinedPrivilegesCollection' in mfc:role mapping");
		}
		
		ICollectionMapping roleProcessPrivMapping = roleMapping.getCollectionMapping("RoleProcessPrivilegesCollection");
		if( roleProcessPrivMapping == null ) {
			throw new DatabaseException("NoEntityMapping", "No collection mapping 'RoleProcessPrivilegesCollection' in mfc:role mapping");
		}
		
		
		IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);
		if( userMapping == null ) {
			throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE);
		}
		
		// The user's role collection table is the link table joined against the privilege table in
		// both subqueries.
		ICollectionMapping userRoleMapping = userMapping.getCollectionMapping("RoleCollection");
		if( userRoleMapping == null ) {
			throw new DatabaseException("NoEntityMapping", "No collection mapping 'RoleCollection' in mfc:user mapping");
		}
		
		
	    IDataAccessSession session = DataAccessContext.getCurrentSession();
	    // From here on every exit, normal or exceptional, passes through the finally block that
	    // commits this transaction.
	    IDataAccessTransaction transaction = session.beginTransaction();
	    try {
	    	
	    	IQueryTranslator translator = session.getQueryTranslator();
	    	DatabaseListDAO dao = new DatabaseListDAO(session);
	    	dao.setEntityQName(BPInstance.ENTITY_QNAME);
	    	
	    	// Data columns come from the superclass list, whose order defines the indexes callers
	    	// use to read the returned elements.
	    	dao.setDataColumns((String[])ALL_COLUMNS.toArray(new String[0]));
	    	IListMetaData lmd = getListMetaData(listName);
	    	dao.setListMetaData(lmd);
	    	
	    	// Hard code a SQL for now
	    	String selectSql = "SELECT {0}, {1}, {2}, {3}, {4}, {5}, {6}, {7} FROM {8}";
	    	
	    	// The eight instance columns are placed in the same order as the superclass indexing,
	    	// and the table name is escaped for reserved words. The template contains no single
	    	// quotes, which MessageFormat would otherwise treat as quoting.
	    	selectSql = MessageFormat.format(selectSql,
	    			getColumnName(translator, bpInstanceMapping, "instanceId"),
	    			getColumnName(translator, bpInstanceMapping, "businessProcessId"),
	    			getColumnName(translator, bpInstanceMapping, "startedAt"),
	    			getColumnName(translator, bpInstanceMapping, "completedAt"),
	    			getColumnName(translator, bpInstanceMapping, "startedBy"),
	    			getColumnName(translator, bpInstanceMapping, "lastActivityAt"),
	    			getColumnName(translator, bpInstanceMapping, "status"),
	    			getColumnName(translator, bpInstanceMapping, "lastLogEntryId"),
	    			translator.escapeReservedWords(bpInstanceMapping.getTableName()));
	    	dao.setSql(selectSql);
	    	
	    	// Filters that filter on privileges
	    	StringBuffer sql = new StringBuffer();
			// Shared template with placeholders {0} to {13}. The tab before each INNER JOIN is the
			// only separator between clauses.
			sql.append("SELECT bp.{0} FROM {1} bp");

			// Find records with a direct user-defined privilege
	    	sql.append("\tINNER JOIN {2} rp ON bp.{3} = rp.{4}");
	    	// A user-role row matches only when the role id and all three group key parts (type,
	    	// id, hierarchy) match the privilege row, so a privilege applies only in the same
	    	// group context.
	    	sql.append("\tINNER JOIN {5} ur ON ur.{6}=rp.{7} AND ur.{8}=rp.{9} AND");
	    	sql.append("\tur.{10}=rp.{11} AND ur.{12}=rp.{13}");
	    	// The business process column named by privilegeProperty is compared with the
	    	// privilegeId of the role's user-defined privilege table.
	    	String formattedSql = MessageFormat.format(sql.toString(), 
	    			getColumnName(translator, bpMapping, "processId"),
	    			translator.escapeReservedWords(bpMapping.getTableName()),
	    			translator.escapeReservedWords(roleUserDefinedPrivMapping.getTableName()),
	    			getColumnName(translator, bpMapping, privilegeProperty),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "privilegeId"),
	    			translator.escapeReservedWords(userRoleMapping.getTableName()),
	    			getColumnName(translator, userRoleMapping, "roleId"),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "roleId"),
	    			getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "groupKey.groupTypeId"),
	    			getColumnName(translator, userRoleMapping, "groupKey.groupId"),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "groupKey.groupId"),
	    			getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "groupKey.groupHierarchyId"));
	    	
	    	// Ties the user-defined privilege subquery to the instance's businessProcessId.
	    	SubqueryFilter userDefinedPrivilegeFilter = new SubqueryFilter("UserDefinedPrivilegeSubquery", "businessProcessId", formattedSql);
	    	

		    // Find records with a implied process privileges for which
	    	// a user has explicit privileges
	    	formattedSql = MessageFormat.format(sql.toString(), 
	    			getColumnName(translator, bpMapping, "processId"),
	    			translator.escapeReservedWords(bpMapping.getTableName()),
	    			translator.escapeReservedWords(roleProcessPrivMapping.getTableName()),
	    			getColumnName(translator, bpMapping, privilegeProperty),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "privilegeId"),
	    			translator.escapeReservedWords(userRoleMapping.getTableName()),
	    			getColumnName(translator, userRoleMapping, "roleId"),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "roleId"),
	    			getColumnName(translator, userRoleMapping, "groupKey.groupTypeId"),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "groupKey.groupTypeId"),
	    			getColumnName(translator, userRoleMapping, "groupKey.groupId"),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "groupKey.groupId"),
	    			getColumnName(translator, userRoleMapping, "groupKey.groupHierarchyId"),
	    			getColumnName(translator, roleUserDefinedPrivMapping, "groupKey.groupHierarchyId"));
	    	
	    	// Second subquery: the same template is formatted again with the role process
	    	// privilege table in place of {2}; the other arguments are unchanged.
	    	SubqueryFilter processPrivilegeFilter = new SubqueryFilter("ProcessPrivilegeSubquery", "businessProcessId", formattedSql);
	    	
	    	// Find records with no privilege context
	    	sql = new StringBuffer();
			// A new buffer is needed because this template uses only {0} and {1}. It selects every
			// process id with no privilege joins.
			sql.append("SELECT bp.{0} FROM {1} bp");
			formattedSql = MessageFormat.format(sql.toString(), 
	    			getColumnName(translator, bpMapping, "processId"),
	    			translator.escapeReservedWords(bpMapping.getTableName()));
	    	
	    	// Ties the unrestricted process id subquery to businessProcessId.
	    	SubqueryFilter emptyPrivilegeFilter = new SubqueryFilter("EmptyPrivilegeSubquery", "businessProcessId", formattedSql);
	    	
	    	// Throws ClassCastException if the caller supplied UserId as a different filter type.
	    	TextValueFilter userId = (TextValueFilter)criteria.getFilter("UserId"); 
	    	// Find for the user explicitly
	    	TextValueFilter userId1 = new TextValueFilter("UserId", (Object)userId.getValue());
	    	// Find records with no list context (these are always implied to the user)
	    	TextValueFilter userId2 = new TextValueFilter("UserId2", (Object)userId.getValue());
	    	// Matches an administer privilege of '-' or null
	    	TextValueFilter administerPrivilegeFilter = new TextValueFilter("AdministerPrivilege", "-");
	    	// With or-null set, the filter matches the value '-' as well as a null administer
	    	// privilege.
	    	administerPrivilegeFilter.setOrNull(true);	    	
	    	CompoundListFilter privilegeFilter = new CompoundListFilter("PrivilegeFilter");
	    	// All six filters are combined in one compound filter, so the same user id value feeds
	    	// both UserId and UserId2.
	    	privilegeFilter.addFilters(new IListFilter[] {userDefinedPrivilegeFilter, processPrivilegeFilter, emptyPrivilegeFilter, userId1, userId2, administerPrivilegeFilter});
	    	// With OR semantics a row is kept when any single member matches. For example, a
	    	// process whose administer privilege is null is listed even if no role of the user
	    	// grants anything.
	    	privilegeFilter.setOrFilters(true);
	    	// The compound filter is added to the DAO's own filter list rather than to the
	    	// caller's criteria.
	    	dao.getFilters().add(privilegeFilter);
	    	
	    	// Add the joins
	    	EntityJoin userJoin = new EntityJoin("UserJoin", User.ENTITY_QNAME, JoinType.INNER_JOIN);
	    	// Both joins are inner joins, so an instance is listed only when a matching row exists
	    	// in each joined entity.
	    	dao.addJoin(userJoin);
	    	EntityJoin bpJoin = new EntityJoin("BPJoin", BusinessProcess.ENTITY_QNAME, JoinType.INNER_JOIN);
	    	dao.addJoin(bpJoin);

	    	
	    	// The result depends on the user id in the criteria, and caching is switched off for
	    	// this list.
	    	dao.setCacheable(false);
	    	// The list runs inside the open transaction; the value is returned after the finally
	    	// block has committed.
	    	return dao.list(criteria);
	    }
	    finally {
	    	try {
	    		// Commit runs on both success and failure. A DatabaseException from commit is
	    		// swallowed, so the list result or the original exception reaches the caller
	    		// unchanged.
	    		transaction.commit();
	    	} catch(DatabaseException e) {
	    		// no-op
	    	}
	    }
	}
	
	
}
