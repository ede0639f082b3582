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
 * The {@code PrivilegeEvaluator} is a {@link IPeopleGroupEvaluator} that returns the set
 * of users who have a particular privilege assigned, as specified by the
 * {@code privilegeId} argument.
 *
 */
public class PrivilegeEvaluator implements IPeopleGroupEvaluator {

    /** Identifies this class of evaluator. */
    public static final QName EVALUATOR_NAME =
        new QName( "http://www.lorvemex.com/mfc", "PrivilegeEvaluator" );

    /** The parameter ID specifying the privilege ID. */
    public static final String PARAM_PRIVILEGE_ID = "privilegeId";

    /** The logger to use in this class. */
    private static Logger logger = Logger.getLogger( PrivilegeEvaluator.class );

    public QName getName() {
        return EVALUATOR_NAME;
    }

    /**
     * {@inheritDoc}
     *
     * The {@code User} server is invoked to retrieve a list of users assigned a role with
     * a priviliege matching the {@code privilegeId} parameter.
     */
    @Override
    public TOrganisationalEntity evaluate( Map<String, Object> query )
        throws PeopleGroupException {

        // A privilege ID is required. Without one the result is an empty entity with no user list
        // set.
        TOrganisationalEntity entity = new TOrganizationalEntityImpl();

        if ( query != null && query.get( PARAM_PRIVILEGE_ID ) != null ) {
            // The value is cast to String, so a value of another type throws ClassCastException
            // out of evaluate.
            String privilegeId = (String) query.get( PARAM_PRIVILEGE_ID );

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
                ListCriteria criteria = new ListCriteria();
                TextValueFilter filter = new TextValueFilter( "PrivilegeId",
                                                              privilegeId );

                // The privilege is matched through the UserRoles join, that is, through the
                // privileges of the user's roles.
                filter.setJoinId( "UserRoles" );
                criteria.getFilters().add( filter );

                IUserServer userServer = (IUserServer) EntityServerProxy.getServer( User.ENTITY_QNAME );
                List<IKeyedListElement> matches = userServer.listByPrivilege( criteria );

                // Retrieve the username into the entity.
                TUserList impl = new TUserlistImpl();

                // A null result still sets an empty user list. Duplicate user IDs are kept as
                // returned.
                if ( matches != null ) {
                    for ( IKeyedListElement item : matches ) {
                        impl.getUser().add( ( (IUserKey) item.getKey() ).getUserId() );
                    }
                }
                entity.setUsers( impl );

            } catch ( Exception e ) {
                // Errors are logged and then reported to the caller as a PeopleGroupException.
                logger.log( 1000,
                    "Error in finding users for privilegeId=" +  privilegeId + ".", e );
                throw new PeopleGroupException( "Error in finding users for privilegeId=" +  privilegeId + ".", e );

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
