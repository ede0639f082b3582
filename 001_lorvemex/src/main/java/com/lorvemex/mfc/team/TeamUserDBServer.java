/*
 * Serves team-user relations from the database under the TeamUser entity name. listAll goes
 * through the inherited list routine with the plain relation columns, while listAllWithUserDetails
 * builds its own paged list query inside a transaction, joining the user entity so each relation
 * row also carries the user's forename and surname.
 */
package com.lorvemex.mfc.team;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.mfc.user.User;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class TeamUserDBServer extends BaseDBServer<ITeamUserKey, ITeamUser> implements ITeamUserServer
{
	
    public static final String LIST_ALL_METHOD = "listAll";    
    public static final String LIST_ALL_WITH_USER_DETAILS_METHOD = "listAllWithUserDetails";
    public static final String JOIN_ID_USERS = "Users";
    
	@Override
	public QName getServerQName() throws DatabaseException {
		return TeamUser.ENTITY_QNAME;
	}

    private static final List<String> ALL_COLUMNS = Arrays.asList(
        "relationName",
        "relationId",
        "userKey.userId",
        "teamKey.teamId"
        );
    
    /**
     * Columns prefixed with the join id and a colon are read from the joined user entity, for
     * example Users:userName.forename takes the forename of the user matched through the join.
     */
    private static final List<String> ALL_WITH_USER_DETAILS_COLUMNS = Arrays.asList(
        "relationName",
        "relationId",
        "userKey.userId",
        "teamKey.teamId",
        JOIN_ID_USERS + ":userId",
        JOIN_ID_USERS + ":userName.forename",
        JOIN_ID_USERS + ":userName.surname"
        );

	@Override
    public List<IKeyedListElement> listAll(final IListCriteria criteria)
	        throws DatabaseException
	{	            
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
	}

    @Override
    public List<IKeyedListElement> listAllWithUserDetails(final IListCriteria criteria)
        throws DatabaseException
    {
        IDataAccessTransaction tx = null;
        try
        {
            IListMetaData lmd = getListMetaData(LIST_ALL_WITH_USER_DETAILS_METHOD);
            // Without list metadata registered for this method name the method returns null rather
            // than an empty list, before any session work.
            if (lmd == null)
            {
                return null;
            }

            IDataAccessSession session = DataAccessContext.getCurrentSession();
            tx = session.beginTransaction();

            IInMemoryPagedListDAO listDAO = session.createListDAO();
            listDAO.setListMetaData(lmd);
            // Resolved through getServerQName, so a subclass that overrides it points this query
            // at a different entity name.
            listDAO.setEntityQName(getServerQName());
            listDAO.setDataColumns(ALL_WITH_USER_DETAILS_COLUMNS.toArray(new String[0]));
            
            // Matches the relation's userKey.userId to the user's userId as a left outer join, so
            // relations whose user id has no matching user still produce rows.
            IEntityJoin joinUsers = new EntityJoin(JOIN_ID_USERS, User.ENTITY_QNAME,
                    new String[]{"userKey.userId"},
                    new String[]{"userId"},
                    JoinType.LEFT_OUTER_JOIN);
            listDAO.addJoin(joinUsers);
            
            listDAO.setCacheable(false);
            
            return listDAO.list(criteria);
        }
        catch (Exception e)
        {
            // Any failure, including one that is already a DatabaseException, is rethrown wrapped
            // in a new DatabaseException with the FailedToList code.
            throw new DatabaseException("FailedToList",
                    "Failed to invoke list method.", e);
        }
        finally
        {
            // No transaction was started if the metadata was missing or the session failed
            if (tx != null)
            {
                try
                {
                    // The transaction is committed whether the list succeeded or failed, and a
                    // failing commit is ignored, so the caller sees only the list result or the
                    // list error.
                    tx.commit();
                }
                catch (DatabaseException ex)
                {
                    // Nothing to do here.
                }
            }
        }
    }
    
}
