/*
 * Serves user template lists from the caller's current data access session. Both methods set up an
 * in-memory paged list DAO with list metadata, the entity QName and the templateId and description
 * columns. Each runs the DAO with its criteria inside a transaction begun on that session and
 * commits the transaction in a finally block, even when listing fails. listByRoleKey also narrows
 * the list through an inner join on the template role collection, filtering on all four parts of
 * the role key.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.CollectionJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.mfc.role.IRoleKey;

import java.util.List;

/**
 * The DB Server for UserTemplates
 * 
 * Server capabilities: listAll, listByRoleKey
 * 
 */
public class UserTemplateDBServer extends BaseDBServer<IUserTemplateKey,IUserTemplate> implements IUserTemplateServer
{

    /**
     * Server Capability - listAll
     */
    public final static String LIST_ALL_METHOD = "listAll";
    
    /**
     * Server capability - see IUserTemplateServer.listByRoleKey
     */
    public final static String LIST_BY_ROLE_KEY = "listByRoleKey";

    /**
     * Join id shared by the role join and its filters, which ties each role filter to the joined
     * role collection.
     */
    public static final String JOIN_ID_USER_TEMPLATE_ROLES = "UserTemplateRoles";
    public static final String TEMPLATE_ROLE_COLLECTION_ID = "TemplateRoleCollection";

    /**
     * Data columns returned for each element by both list methods.
     */
    private static final String[] LIST_ALL_COLUMNS =
    {
        "templateId",
        "description"
    };


    /**
     * Find a list of listElements which match the passed criteria
     * 
     * @param criteria the criteria required to return the list
     * @return the list of matching data
     * @throws DatabaseException should any data access issues be encountered.
     */
    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        // Uses the current session rather than opening one, so that session must already exist.
        // Only the transaction is begun and committed here.
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        try
        {
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData( getListMetaData( LIST_ALL_METHOD ) );
            list.setDataColumns( LIST_ALL_COLUMNS );
            list.setEntityQName( UserTemplate.ENTITY_QNAME );
            return list.list( criteria );
        }
        finally
        {
            transaction.commit();
        }
    }


    /**
     * Return a list of the user templates that have the given role.
     *
     * @param key the role to match
     * @return a list of matching user templates
     */
    @Override
    public List<IKeyedListElement> listByRoleKey(IRoleKey key) throws DatabaseException
    {
        // Each filter matches one key part: the role id, then the group type, group id and
        // hierarchy id of the role's group. A joined role row must match all four.
        ListCriteria criteria = new ListCriteria();

        TextValueFilter filter = new TextValueFilter( "RoleId", key.getRoleId() );
        filter.setJoinId( JOIN_ID_USER_TEMPLATE_ROLES );
        criteria.getFilters().add( filter );

        filter = new TextValueFilter( "GroupTypeId", key.getGroupKey().getGroupTypeId() );
        filter.setJoinId( JOIN_ID_USER_TEMPLATE_ROLES );
        criteria.getFilters().add( filter );

        filter = new TextValueFilter( "GroupId", key.getGroupKey().getGroupId() );
        filter.setJoinId( JOIN_ID_USER_TEMPLATE_ROLES );
        criteria.getFilters().add( filter );

        filter = new TextValueFilter( "GroupHierarchyId", key.getGroupKey().getGroupHierarchyId() );
        filter.setJoinId( JOIN_ID_USER_TEMPLATE_ROLES );
        criteria.getFilters().add( filter );

        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        // Across the inner join, a template could come back once per matching role row; distinct
        // asks for each template only once.
        criteria.setDistinct( true );
        try
        {
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData( getListMetaData( LIST_BY_ROLE_KEY ) );
            // The entity QName here comes from getServerQName, whereas listAll sets
            // UserTemplate.ENTITY_QNAME directly.
            list.setEntityQName( getServerQName() );
            list.setDataColumns( LIST_ALL_COLUMNS );

            CollectionJoin rolesJoin = new CollectionJoin( JOIN_ID_USER_TEMPLATE_ROLES, UserTemplate.ENTITY_QNAME,
                                                           TEMPLATE_ROLE_COLLECTION_ID, JoinType.INNER_JOIN );
            list.addJoin( rolesJoin );
            // Caching is turned off for this role-filtered list.
            list.setCacheable( false );
            return list.list( criteria );
        }
        finally
        {
            transaction.commit();
        }
    }
}
