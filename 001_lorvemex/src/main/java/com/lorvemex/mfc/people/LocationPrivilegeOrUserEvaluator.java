package com.lorvemex.mfc.people;

import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.task.people.IPeopleGroupEvaluator;
import com.lorvemex.task.people.PeopleGroupException;
import com.lorvemex.task.people.SimpleUserEvaluator;
import com.lorvemex.task.ws.def.TOrganisationalEntity;
import com.lorvemex.task.ws.def.impl.TOrganizationalEntityImpl;

import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The {@code LocationPrivilegeOrUserEvaluator} is a {@link IPeopleGroupEvaluator} that returns
 * a user (see {@code SimpleUserEvaluator}) or, if the {@code allPrivilegeUsers} parameter is set,
 * the set of users who have a particular privilege (and optionally restricted to a particular
 * location) - see {@link LocationPrivilegeEvaluator}.
 *
 */
public class LocationPrivilegeOrUserEvaluator implements IPeopleGroupEvaluator {

    /** Identifies this class of evaluator. */
    public static final QName EVALUATOR_NAME =
        new QName( "http://www.lorvemex.com/mfc", "LocationPrivilegeOrUserEvaluator" );

    /** The parameter ID specifying whether all users with a privilege are returned instead. */
    public static final String PARAM_ALL_PRIVILEGE_USERS = "allPrivilegeUsers";

    public QName getName() {
        return EVALUATOR_NAME;
    }

    /**
     * A null query gives an empty entity without delegating to either evaluator.
     */
    @Override
    public TOrganisationalEntity evaluate( Map<String, Object> query )
        throws PeopleGroupException {

        if ( query == null )    {
            return new TOrganizationalEntityImpl();
        }

        // The flag may be a Boolean or a string. A missing value, any other type, or text other
        // than "true" (ignoring case) selects SimpleUserEvaluator.
        Object allUsersFlagObj = query.get( PARAM_ALL_PRIVILEGE_USERS );
        boolean allUsersFlag = false;
        if ( allUsersFlagObj instanceof Boolean ) {
            allUsersFlag = (Boolean) allUsersFlagObj;

        } else if ( allUsersFlagObj instanceof String ) {
            String allUsersFlagStr = (String) allUsersFlagObj;
            if ( !StringUtils.isEmpty( allUsersFlagStr ) && Boolean.valueOf( allUsersFlagStr ) ) {
                allUsersFlag = true;
            }
        }

        IPeopleGroupEvaluator peopleEvaluator =
            allUsersFlag ? new LocationPrivilegeEvaluator() : new SimpleUserEvaluator();

        // The whole query map is passed on, so the chosen evaluator reads its own parameters from
        // it.
        return peopleEvaluator.evaluate( query );
    }

}
