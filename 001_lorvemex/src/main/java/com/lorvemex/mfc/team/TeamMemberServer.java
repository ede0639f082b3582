/*
 * Lists users together with their location, team and email details for team-member views, keyed by
 * user key. listAll hands a fixed method name and column list to the inherited list routine, and
 * getEntityMapping looks up the mapping registered for the user entity, not a team entity.
 */
package com.lorvemex.mfc.team;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.User;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class TeamMemberServer extends BaseDBServer<IUserKey, IUser> implements ITeamMemberServer {

	public static final QName SERVER_QNAME = new QName(
            "http://www.lorvemex.com/retail", "teamMember");
	
	public static final String LIST_ALL_METHOD = "listAll";
	public static final String LIST_TEAM_MEMBER_ONLY_BY_RELATION = "listTeamMemberOnlyByRelation";
	public static final String LIST_TEAM_MEMBER_BY_ANY_RELATION = "listTeamMemberByAnyRelation";

    public static final String JOIN_ID_TEAM_USERS = "TeamUsers";

    /**
     * Property paths read for each row returned by listAll; dotted names reach into nested objects
     * of the user, so teamKey.teamId yields the team id held in the user's teamKey.
     */
    public static final List<String> LIST_ALL_COLUMNS = Arrays.asList(
    		"locationKey.locationId",
            "userId",
            "userName.surname",
            "userName.forename",
            "shortId",
            "employeeId",
            "teamKey.teamId",
            "emailDetails.emailAddress",
            "emailDetails.emailAccountName"
    );

	@Override
	public QName getServerQName() throws DatabaseException {
		return SERVER_QNAME;
	}

	@Override
	public List<IKeyedListElement> listAll(final IListCriteria criteria)
			throws DatabaseException {

		return list(LIST_ALL_METHOD, criteria, LIST_ALL_COLUMNS);
	}
	
	/**
	 * Returns null instead of propagating when the mapping manager throws DatabaseException, so
	 * callers have to handle a null mapping.
	 */
	public IEntityMapping getEntityMapping()
	{
	    try
        {
            return MappingManager.getInstance().getMapping(User.ENTITY_QNAME);
        }
        catch (DatabaseException ex)
        {
            return null;
        }
	}	
}
