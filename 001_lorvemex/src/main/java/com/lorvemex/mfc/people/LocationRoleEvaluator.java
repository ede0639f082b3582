package com.lorvemex.mfc.people;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.IUserServer;
import com.lorvemex.mfc.user.User;
import com.lorvemex.task.people.IPeopleGroupEvaluator;
import com.lorvemex.task.people.PeopleGroupException;
import com.lorvemex.task.ws.def.TOrganisationalEntity;
import com.lorvemex.task.ws.def.TUserList;
import com.lorvemex.task.ws.def.impl.TOrganizationalEntityImpl;
import com.lorvemex.task.ws.def.impl.TUserlistImpl;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The {@code LocationRoleEvaluator} is a {@link IPeopleGroupEvaluator} that returns the set
 * of users who have a particular combination of given role (and location) assigned (or just the
 * role if only this is available), as specified by the {@code roleId} and {@code locationId}
 * arguments respectively.
 *
 */
public class LocationRoleEvaluator implements IPeopleGroupEvaluator {

    /** Identifies this class of evaluator. */
    public static final QName EVALUATOR_NAME =
        new QName( "http://www.lorvemex.com/mfc", "LocationRoleEvaluator" );

    /** The parameter ID specifying the role ID. */
    public static final String PARAM_ROLE_ID = "roleId";

    /** The parameter ID specifying the group type ID. */
    public static final String PARAM_GROUP_TYPE_ID = "groupTypeId";

    /** The parameter ID specifying the group ID. */
    public static final String PARAM_GROUP_ID = "groupId";

    /** The parameter ID specifying the group hierarchy ID. */
    public static final String PARAM_GROUP_HIERARCHY_ID = "groupHierarchyId";

    /** The parameter ID specifying the location ID for the roles. */
    public static final String PARAM_LOCATION_ID = "locationId";

    /** The logger to use in this class. */
    private static Logger logger = Logger.getLogger( LocationRoleEvaluator.class );

    public QName getName() {
        return EVALUATOR_NAME;
    }

    /**
     * Needs a role ID or a location ID. Otherwise the result is an empty entity with no user list
     * set.
     */
    @Override
    public TOrganisationalEntity evaluate( Map<String, Object> query )
        throws PeopleGroupException {

        TOrganisationalEntity entity = new TOrganizationalEntityImpl();

        if ( query != null && ( query.get( PARAM_ROLE_ID ) != null ||
                                query.get( PARAM_LOCATION_ID ) != null ) ) {

            ListCriteria criteria = new ListCriteria();

            String roleId = (String) query.get( PARAM_ROLE_ID );
            // The role filters are added only when a role ID is given. With only a location ID,
            // users are filtered on location alone.
            if ( roleId != null ) {

                String groupTypeId = (String) query.get( PARAM_GROUP_TYPE_ID );
                // Missing group parameters default to "region", "All" and "All". Together with the
                // role ID they form the role-assignment filters.
                if ( groupTypeId == null ) {
                    groupTypeId = "region";
                }

                String groupId = (String) query.get( PARAM_GROUP_ID );
                if ( groupId == null ) {
                    groupId = "All";
                }

                String groupHierarchyId = (String) query.get( PARAM_GROUP_HIERARCHY_ID );
                if ( groupHierarchyId == null ) {
                    groupHierarchyId = "All";
                }

                TextValueFilter filter = new TextValueFilter( "RoleId",
                                                              roleId );

                // All four role filters use the UserRoles join, so they are matched against the
                // user's role assignments.
                filter.setJoinId( "UserRoles" );
                criteria.getFilters().add( filter );

                filter = new TextValueFilter( "GroupTypeId",
                                              groupTypeId );

                filter.setJoinId( "UserRoles" );
                criteria.getFilters().add( filter );

                filter = new TextValueFilter( "GroupId",
                                              groupId );

                filter.setJoinId( "UserRoles" );
                criteria.getFilters().add( filter );

                filter = new TextValueFilter( "GroupHierarchyId",
                                              groupHierarchyId );

                filter.setJoinId( "UserRoles" );
                criteria.getFilters().add( filter );
            }

            String locationId = (String) query.get( PARAM_LOCATION_ID );
            // The location filter is added without a join ID, unlike the role filters.
            if ( locationId != null ) {
                criteria.getFilters().add( new TextValueFilter(
                    "LocationId",
                    locationId ) );
            }

            boolean newSession = false;
            IDataAccessSession session = null;

            // An already open session is reused. Only a session opened here is closed in the
            // finally block.
            try {
                // pre-conditions
                if ( DataAccessContext.isSessionOpen() ) {
                    session = DataAccessContext.getCurrentSession();
                } else {
                    session = DataAccessContext.openSession();
                    newSession = true;
                }

                // Lookup the user.
                IUserServer userServer = (IUserServer) EntityServerProxy.getServer( User.ENTITY_QNAME );
                List<IKeyedListElement> matches = userServer.listByRole( criteria );

                // Retrieve the username into the entity.
                TUserList impl = new TUserlistImpl();
                // There is no null check on matches: a null list throws, is caught, logged and
                // reported to the caller. Duplicate user IDs are kept as returned.
                for ( IKeyedListElement item : matches ) {
                    impl.getUser().add( ( (IUserKey) item.getKey() ).getUserId() );
                }
                entity.setUsers( impl );

            } catch ( Exception e ) {
                // Errors are logged and rethrown. The message names only the role, even when a
                // location was also filtered.
                logger.log( 1000,
                    "Error in finding users for role '" + roleId + "'.", e );
                throw new PeopleGroupException( "Error in finding users for role '" + roleId + "'.", e );

            } finally {
                // post-conditions
                try {
                    // A failure while closing is ignored, so it cannot replace the result.
                    if ( session != null && newSession ) {
                        session.close();
                    }
                } catch ( Exception ex ) {
                }
            }
        }

        return entity;
    }

}
