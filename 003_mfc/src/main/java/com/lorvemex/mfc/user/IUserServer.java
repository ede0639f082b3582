package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ITemplateableServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.mfc.role.IRoleKey;

import java.util.List;

/**
 * Extends the generic IServer interface to provide the user specific method declarations. 
 */
public interface IUserServer extends ITemplateableServer<IUserKey, IUser>
{
    /**
     * Filter names for list criteria. Unlike the property names in IUser they are capitalised, for
     * example EmployeeId here against employeeId there, so the two sets are not interchangeable.
     * CardPan matches the card number that loadForPAN loads by.
     */
    public final static String FILTER_CARD_PAN = "CardPan";
    public final static String FILTER_EMPLOYEE_ID = "EmployeeId";
    /**
     * One filter over both name parts, separate from Forename and Surname, which each cover a
     * single part.
     */
    public final static String FILTER_FORNAME_SURNAME = "ForenameSurname";
    public final static String FILTER_FORENAME = "Forename";
    public final static String FILTER_LOCATION_ID = "LocationId";
    public final static String FILTER_SURNAME = "Surname";
    public final static String FILTER_PRIVILEGE_ID = "PrivilegeId";
    /**
     * listByRole reads the role to filter on from the criteria. When that role has a user
     * template, the template is checked against the filter.
     */
    public final static String FILTER_ROLE_ID = "RoleId";
    public final static String FILTER_SHORT_ID = "ShortId";
    /**
     * Matches the single sign on user id, the same value loadForSSOUserId looks up as a whole.
     */
    public final static String FILTER_SSO_USER_ID = "SSOUserId";
    /**
     * listTeamMembers takes the team from the criteria and, like listByRole, checks the team's
     * user template against the filter when one is assigned.
     */
    public final static String FILTER_TEAM_ID = "TeamId";
    public final static String FILTER_TEMPLATE_ID = "TemplateId";
    /**
     * loadForAnyId tries a match first as a short id, then as a user id, then possibly as employee
     * id, single sign on id and card number. Each attempt needs a whole match. So if a value is
     * one user's short id and another user's user id, the short-id owner is loaded.
     */
    public final static String FILTER_USER_ID = "UserId";

    /**
     * List all members of the role.
     *
     * @param roleKey the key to the role
     * @return the list of users
     */
    public List<IKeyedListElement> listByRoleKey(IRoleKey roleKey) throws DatabaseException;

    /**
     * List all users belonging to a role. If the role has a template assigned to it then the template
     * will be used to check the filter.
     *
     * @param filter Details of how to filter the list including the role ID to filter on
     * The filter may also specify to return the root entity.
     *
     * @return a list of users or role templates
     */
    public List<IKeyedListElement> listByRole(IListCriteria filter) throws DatabaseException;

    /**
     * List all users that have an associated location restriction, and may therefore log in to the
     * associated location
     *
     * @param filter - criteria to filter the list
     * @return a filtered list of users that have an associated location restriction
     * 
     */
    public List<IKeyedListElement> listByAssociatedLocation(IListCriteria filter) throws DatabaseException;


    /**
     * Lists the users and returns the email details for them.
     *
     * @param filter - criteria to filter the list
     * @return a filtered list of users with associated emails, stripped down to only displaying userId, employeeId,
     * displayname and the associated email
     * 
     */
    public List<IKeyedListElement> listWithEmailDetails(IListCriteria filter) throws DatabaseException;

    /**
     * Lists the users that are members of a team. If the team has a user template assigned to it then the template
     * will be used to check the filter.
     *
     * @param filter criteria to filter the list, including the team
     * @return the list of users that members of the team
     */
    public List<IKeyedListElement> listTeamMembers(IListCriteria filter) throws DatabaseException;

    /**
     * List all users that are assigned with user defined authorization levels.
     *
     * @return a list of users
     */
    public List<IKeyedListElement> listByUserDefinedPrivilege(IListCriteria filter) throws DatabaseException;

    /**
     * Load a user for an id. The criteria is first used as a shortid, and if a user
     * is not found, the criteria is then used as a userId, and then possiblyemployeeId, singleSignOnUserId, pan
     * The whole match criteria must be matched.
     *
     * @return The user
     */
    public IUser loadForAnyId(String match, LockType lockType) throws DatabaseException, NoSuchRecordException;

    /**
     * Load the user from the card account number. The whole match criteria must be matched.
     *
     * @param pan the card account number
     * @return The user
     */
    public IUser loadForPAN(String pan, LockType lockType) throws DatabaseException, NoSuchRecordException;

    /**
     * Load the user from the employee number. The whole match criteria must be matched.
     *
     * @param employeeId the employee number
     * @return The user
     */
    public IUser loadForEmployeeId(String employeeId, LockType lockType) throws DatabaseException, NoSuchRecordException;

    /**
     * Load the user from their short id number. The whole match criteria must be matched.
     *
     * @param shortId the short id
     * @return The user
     */
    public IUser loadForShortId(String shortId, LockType lockType) throws DatabaseException, NoSuchRecordException;

    /**
     * Load the user from their single sign on id number. The whole match criteria must be matched.
     *
     * @param singleSignOnUserId the single sign on id
     * @return The user
     */
    public IUser loadForSSOUserId(String singleSignOnUserId, LockType lockType) throws DatabaseException, NoSuchRecordException;

    /**
     * List all users that are assigned with tecPos authorization privileges.
     *
     * @return a list of users
     */
    public List<IKeyedListElement> listAllWithPrivilegeLevel(IListCriteria filter) throws DatabaseException;

    /**
     * List all users that are assigned with tecPos processing authorization privileges.
     *
     * @return a list of users
     */
    public List<IKeyedListElement> listByProcessPrivilege(IListCriteria filter) throws DatabaseException;

    /**
     * List all users that have a privilege associated with them.
     *
     * @return a list of users
     */
    public List<IKeyedListElement> listByPrivilege(IListCriteria filter) throws DatabaseException;

    /**
     *
     * Retrieves the authorisation level for the user with this given id.
     *
     * @param userId the id of the user to retrieve the authorisation level for
     * @return the authorisation level of this user
     */
    public int getUserAuthorisationLevel(String userId) throws DatabaseException, NoSuchRecordException;

    /**
     *
     * Retrieves the password digest for the user with this given id.
     *
     * @param userId the id of the user to retrieve the password digest for
     * @return the password digest for a user
     */
    public String getUserPasswordDigest(String userId) throws DatabaseException;

}
