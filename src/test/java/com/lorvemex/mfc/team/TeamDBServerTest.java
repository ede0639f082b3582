/*
 * Exercises the team, team user, working copy and team member servers against the tables named by
 * tables(). Users are saved with a home team and a surname. Team users are keyed by relation, user
 * and team, and a team may name a manager. The first test checks listUsersByTeamUser, which finds
 * users through the teams a user manages or holds a relation in. The second checks team members,
 * team user lists joined to user details, and the working copy cycle of create, save, list changed
 * and commit.
 */
package com.lorvemex.mfc.team;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IWorkingCopyServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.mfc.name.Name;
import com.lorvemex.mfc.user.IUserServer;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.test.DatabaseTest;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Teams, team users, their working copies and team members through the DB servers, as the program finds them.
 */
class TeamDBServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Teams", "TeamUsers", "WorkingCopyTeamUsers", "Users" };
    }

    /**
     * Saves a user with a team and a surname made from the id, so lists joined to users have a
     * surname to show.
     */
    private static void saveUser(String userId, String teamId) throws Exception
    {
        User user = new User();
        user.setUserId(userId);
        user.setTeamKey(new TeamKey(teamId));
        Name name = new Name();
        name.setSurname("Surname of " + userId);
        user.setUserName(name);
        ((IUserServer) EntityServerProxy.getServer(User.ENTITY_QNAME)).save(user);
    }

    /**
     * Builds an unsaved team user keyed by relation, user and team, with a relation name made from
     * the relation and the team.
     */
    private static ITeamUser teamUser(String teamId, String userId, String relationId) throws Exception
    {
        ITeamUser teamUser = new TeamUser();
        teamUser.setKeyProperties(new TeamUserKey(relationId, new UserKey(userId), new TeamKey(teamId)));
        teamUser.setRelationName(relationId + " of " + teamId);
        return teamUser;
    }

    @Test
    void teamsListTheUsersOfTheTeamsThatAUserManagesOrHoldsARelationIn() throws Exception
    {
        // MGR's own team, T0, is never saved as a team.
        for (String[] user : new String[][] { { "MGR", "T0" }, { "U1", "T1" }, { "U2", "T2" }, { "U3", "T3" } })
        {
            saveUser(user[0], user[1]);
        }
        ITeamServer server = (ITeamServer) EntityServerProxy.getServer(Team.ENTITY_QNAME);
        for (String teamId : new String[] { "T1", "T2", "T3" })
        {
            Team team = new Team();
            team.setTeamId(teamId);
            team.setName("Team " + teamId);
            // Only T1 has a manager, MGR.
            team.setManagerKey(teamId.equals("T1") ? new UserKey("MGR") : null);
            server.save(team);
        }
        ITeamUserServer teamUsers = (ITeamUserServer) EntityServerProxy.getServer(TeamUser.ENTITY_QNAME);
        // MGR holds COACH in T2 and MEMBER in T3.
        teamUsers.save(teamUser("T2", "MGR", "COACH"));
        teamUsers.save(teamUser("T3", "MGR", "MEMBER"));
        // The first listed team is expected to be T1, the only one with a manager, and it carries
        // the manager's id in managerKey.userId.
        assertEquals("MGR", ((IKeyedListElement<?>) server.listAll(new ListCriteria()).get(0)).getData()
                        .get("managerKey.userId"));

        ListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("UserId", "MGR"));
        // A user filter without a relation filter is expected to throw.
        assertThrows(DatabaseException.class, () -> server.listUsersByTeamUser(criteria));
        criteria.getFilters().add(new TextValueFilter("RelationId", "COACH"));
        // With COACH, only T2 qualifies, and its user is U2; T1, which MGR manages, is not counted
        // by this call.
        assertEquals(List.of(new UserKey("U2")), keys(server.listUsersByTeamUser(criteria)), "by relation alone");
        @SuppressWarnings("rawtypes")
        List<IKeyedListElement> users = server.listUsersByTeamUser(criteria, true);
        assertEquals(Set.of(new UserKey("U1"), new UserKey("U2")), Set.copyOf(keys(users)));
        // A user saved without an email address gives an empty string for the column.
        assertEquals("", users.get(0).getData().get("emailDetails.emailAddress"));
    }

    @SuppressWarnings("unchecked")
    @Test
    void teamUsersAndWorkingCopies() throws Exception
    {
        ITeamUserServer server = (ITeamUserServer) EntityServerProxy.getServer(TeamUser.ENTITY_QNAME);
        // Four team users: U1 and U2 are MEMBER of T1, U2 is also DEPUTY of T1, and U1 is MEMBER
        // of T2.
        server.save(teamUser("T1", "U1", "MEMBER"));
        server.save(teamUser("T1", "U2", "MEMBER"));
        server.save(teamUser("T1", "U2", "DEPUTY"));
        server.save(teamUser("T2", "U1", "MEMBER"));
        // Only U1 and U3 are saved as users, so U2 has no user row.
        saveUser("U1", "T1");
        saveUser("U3", "T1");

        // Team members: the users of a team by their own team.
        ListCriteria inT1 = new ListCriteria();
        inT1.getFilters().add(new TextValueFilter("TeamId", "T1"));
        ITeamMemberServer teamMembers = (ITeamMemberServer) EntityServerProxy.getServer(TeamMemberServer.SERVER_QNAME);
        // Team members come from users by their own team, so U3 is listed without a team user row
        // and U2 is not.
        assertEquals(List.of(new UserKey("U1"), new UserKey("U3")), keys(teamMembers.listAll(inT1)));

        ListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("TeamId", "T1"));
        criteria.getFilters().add(new TextValueFilter("RelationId", "MEMBER"));
        // Team users with the details of their users, a missing user left empty.
        assertEquals(Arrays.asList("Surname of U1", null), server.listAllWithUserDetails(criteria).stream()
                        .map(row -> row.getData().get("Users:userName.surname")).toList());

        // Sorting by user id, descending, puts U2 before U1 among the two MEMBER rows of T1.
        criteria.addOrderByProperty(new OrderByProperty("userKey.userId", SortDirection.DESCENDING));
        List<IKeyedListElement<ITeamUserKey>> members = server.listAll(criteria);
        assertEquals(2, members.size());
        assertEquals("U2", members.get(0).getData().get("userKey.userId"));
        assertEquals(new TeamUserKey("MEMBER", new UserKey("U1"), new TeamKey("T1")), members.get(1).getKey());

        IWorkingCopyServer<ITeamUserKey, ITeamUser> copies = (IWorkingCopyServer<ITeamUserKey, ITeamUser>)
                        EntityServerProxy.getServer(WorkingCopyTeamUserDBServer.SERVER_NAME);
        ITeamUserKey key = members.get(1).getKey();
        // The working copy is made from the stored team user with this key.
        ITeamUser copy = copies.createWorkingCopy(key);
        copy.setRelationName("changed");
        // Saving the changed copy makes it appear under listChangedEntities.
        copies.save(List.of(copy));
        assertEquals(List.of(key), keys(copies.listChangedEntities(new ListCriteria(), "listAll", true)));

        // Committing writes the copy's relation name to the stored team user and leaves no working
        // copies.
        copies.commitWorkingCopy(key);
        assertEquals("changed", server.load(key, LockType.READ_LOCK).getRelationName());
        assertEquals(0, copies.listAll(new ListCriteria()).size());

        server.delete(key);
        assertFalse(server.checkExists(key));
        // Three of the four team users remain.
        assertEquals(3, server.listAll(new ListCriteria()).size());
    }

    private static List<Object> keys(List<?> elements)
    {
        // Reads the key of each element and keeps the element order.
        return elements.stream().map(e -> (Object) ((IKeyedListElement<?>) e).getKey()).toList();
    }
}
