package com.lorvemex.mfc.people;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.RoleKey;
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
 * The {@code RoleEvaluator} is a {@link IPeopleGroupEvaluator} that calculates the users who
 * have the role specified by the {@code roleId} argument
 *
 */
public class RoleEvaluator implements IPeopleGroupEvaluator {

    /** Identifies this class of evaluator. */
    public static final QName EVALUATOR_NAME =
        new QName( "http://www.lorvemex.com/mfc", "RoleEvaluator" );

    /** The parameter ID specifying the role ID. */
    public static final String PARAM_ROLE_ID = "roleId";

    /** The parameter ID specifying the group type ID. */
    public static final String PARAM_GROUP_TYPE_ID = "groupTypeId";

    /** The parameter ID specifying the group ID. */
    public static final String PARAM_GROUP_ID = "groupId";

    /** The parameter ID specifying the group hierarchy ID. */
    public static final String PARAM_GROUP_HIERARCHY_ID = "groupHierarchyId";

    /** The logger to use in this class. */
    private static Logger logger = Logger.getLogger( RoleEvaluator.class );

    public QName getName() {
        return EVALUATOR_NAME;
    }

    /**
     * {@inheritDoc}
     *
     * The {@code User} server is invoked to retrieve a list of users assigned the role
     * matching the {@code roleId} parameter.
     */
    @Override
    public TOrganisationalEntity evaluate( Map<String, Object> query )
        throws PeopleGroupException {

        TOrganisationalEntity entity = new TOrganizationalEntityImpl();

        // A role ID is required. Without one the result is an empty entity with no user list set.
        if ( query != null && query.get( PARAM_ROLE_ID ) != null ) {
            String roleId = (String) query.get( PARAM_ROLE_ID );

            String groupTypeId = (String) query.get( PARAM_GROUP_TYPE_ID );
            // Missing group parameters default to "region", "All" and "All". These values form the
            // group part of the role key.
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
                final IGroupKey groupKey =
                    new GroupKey( groupTypeId, groupId, groupHierarchyId );
                // Users are looked up by a role key built from the role and group IDs, not by list
                // criteria.
                final IRoleKey key = new RoleKey( roleId, groupKey );

                IUserServer userServer = (IUserServer) EntityServerProxy.getServer( User.ENTITY_QNAME );
                List<IKeyedListElement> matches = userServer.listByRoleKey( key );

                // Retrieve the username into the entity.
                TUserList impl = new TUserlistImpl();
                // There is no null check on matches: a null list throws, is caught and logged, and
                // is reported to the caller as a PeopleGroupException.
                for ( IKeyedListElement item : matches ) {
                    impl.getUser().add( ( (IUserKey) item.getKey() ).getUserId() );
                }
                entity.setUsers( impl );

            } catch ( Exception e ) {
                // Errors are logged and then reported to the caller as a PeopleGroupException.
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
