package com.lorvemex.mfc.people;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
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
 * The {@code LocationPrivilegeEvaluator} is a {@link IPeopleGroupEvaluator} that returns the set
 * of users who have a particular combination of privileges and location assigned (or just the
 * privileges, if only those are available), as specified by the {@code privilegeId} and
 * {@code locationId} arguments respectively.
 *
 */
public class LocationPrivilegeEvaluator implements IPeopleGroupEvaluator {

    /** Identifies this class of evaluator. */
    public static final QName EVALUATOR_NAME =
        new QName( "http://www.lorvemex.com/mfc", "LocationPrivilegeEvaluator" );

    /** The parameter ID specifying the privilege ID. */
    public static final String PARAM_PRIVILEGE_ID = "privilegeId";

    /** The parameter ID specifying the location ID for the privileges. */
    public static final String PARAM_LOCATION_ID = "locationId";

    /**
     * The parameter ID specifying whether there are no users found for a location privilege,
     * then it tries finding users with the privilege in any location.
     */
    public static final String PARAM_FALLBACK_TO_ALL_LOCATIONS = "fallbackToAllLocations";

    /** The logger to use in this class. */
    private static Logger logger = Logger.getLogger( LocationPrivilegeEvaluator.class );

    public QName getName() {
        return EVALUATOR_NAME;
    }

    /**
     * The lookup runs only when a privilege ID or a location ID is present. Otherwise the result
     * is an empty entity with no user list set.
     */
    @Override
    public TOrganisationalEntity evaluate( Map<String, Object> query )
        throws PeopleGroupException {

        TOrganisationalEntity entity = new TOrganizationalEntityImpl();

        if ( query != null && ( query.get( PARAM_PRIVILEGE_ID ) != null ||
                                query.get( PARAM_LOCATION_ID ) != null ) ) {

            // Parameters are cast to String, so a value of another type throws ClassCastException
            // out of evaluate.
            String privilegeId = (String) query.get( PARAM_PRIVILEGE_ID );
            String locationId = (String) query.get( PARAM_LOCATION_ID );

            String fallbackToAllLocationsStr = (String) query.get( PARAM_FALLBACK_TO_ALL_LOCATIONS );
            Boolean fallbackToAllLocations = false;
            // Fallback is enabled only by a non-empty string equal to "true", ignoring case. A
            // missing value or any other text leaves it off.
            if ( !StringUtils.isEmpty( fallbackToAllLocationsStr )
                && Boolean.valueOf( fallbackToAllLocationsStr ) ) {
                fallbackToAllLocations = true;
            }

            entity = getOrganisationalEntity( privilegeId, locationId );

            // The retry happens only when the first lookup succeeded and found zero users. A
            // failed lookup is reported, and then no retry is made.
            if ( fallbackToAllLocations &&
                entity.getUsers() != null &&
                entity.getUsers().getUser() != null &&
                entity.getUsers().getUser().size() == 0 ) {

                // The retry drops only the location filter; the privilege filter still applies.
                entity = getOrganisationalEntity( privilegeId, null );
            }
        }

        return entity;
    }

    /**
     * Lookup errors are logged and then reported to the caller as a PeopleGroupException.
     */
    protected TOrganisationalEntity getOrganisationalEntity( String privilegeId,
        String locationId ) throws PeopleGroupException {

        TOrganisationalEntity entity = new TOrganizationalEntityImpl();

        ListCriteria criteria = new ListCriteria();
        TextValueFilter filter = new TextValueFilter( "PrivilegeId",
                                                      privilegeId );

        // The privilege is matched through the UserRoles join, so users qualify through the
        // privileges of their roles.
        filter.setJoinId( "UserRoles" );
        criteria.getFilters().add( filter );

        if ( locationId != null ) {
            criteria.getFilters().add( new TextValueFilter(
                "LocationId",
                locationId ) );
        }

        boolean newSession = false;
        IDataAccessSession session = null;

        // An already open session is reused. Only a session opened here is closed in the finally
        // block.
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
            List<IKeyedListElement> matches = userServer.listByPrivilege( criteria );

            // Retrieve the username into the entity.
            TUserList impl = new TUserlistImpl();

            if ( matches != null ) {
                // contains() scans the list for each match, so the cost grows with the square of
                // the number of matches.
                for ( IKeyedListElement item : matches ) {
                    // Some users may be listed more than once
                    if ( !impl.getUser().contains( ( (IUserKey) item.getKey() ).getUserId() ) ) {
                        impl.getUser().add( ( (IUserKey) item.getKey() ).getUserId() );
                    }
                }
            }
            entity.setUsers( impl );

        } catch ( Exception e ) {
            logger.log( 1000,
                "Error in finding users for privilege ID: " +  privilegeId +
                ", location ID: " + locationId, e );
            throw new PeopleGroupException( "Error in finding users for privilege ID: " +  privilegeId +
                ", location ID: " + locationId, e );

        } finally {
            // post-conditions
            try {
                // A failure while closing is ignored, so it cannot replace the result or the
                // logged error.
                if ( session != null && newSession ) {
                    session.close();
                }
            } catch ( Exception ex ) {
            }
        }

        return entity;
    }

}
