/*
 * Runs the team membership check and the team user list actions through the script runner against
 * two users: U1 in team T1 and U2 in T2. The second check gives no user id, so it uses the U1 left
 * in process data by the first check. The list action's result is read from process data after the
 * run.
 */
package com.lorvemex.mfc.team;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.test.ScriptTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A17: team membership checked and team users listed, through the script runner.
 */
class TeamActionsTest extends ScriptTest
{
    /**
     * Package prefix, inserted before each action name through the %1$s placeholder.
     */
    private static final String ACTIONS = "com.lorvemex.mfc.team.actions.";

    @Override
    protected String[] tables()
    {
        return new String[] { "Teams", "TeamUsers", "Users" };
    }

    @Test
    void membershipIsCheckedAndMembersListed() throws Exception
    {
        for (String[] user : new String[][] { { "U1", "T1" }, { "U2", "T2" } })
        {
            User entity = new User();
            entity.setUserId(user[0]);
            entity.setTeamKey(new TeamKey(user[1]));
            EntityServerProxy.getServer(User.ENTITY_QNAME).save(entity);
        }
        String printed = run("""
            [{"action": "%1$sCheckTeamMembershipAction",
              "data": [{"type": "lorvemex.coreUI.UserId", "data": "U1"}, {"type": "lorvemex.mfc.TeamIdArray", "data": ["T2", "T3"]}]},
             {"action": "%1$sCheckTeamMembershipAction", "data": [{"type": "lorvemex.mfc.TeamId", "data": "T1"}]},
             {"action": "%1$sListTeamUsersByMembershipAndRelationshipAction", "data": [{"type": "lorvemex.mfc.TeamId", "data": "T2"}]}]
            """.formatted(ACTIONS));
        // U1 is in T1 and not in T2 or T3, so the array check prints False and the single T1 check
        // prints True.
        assertTrue(printed.contains("CheckTeamMembershipAction: False\n"), printed);
        assertTrue(printed.contains("CheckTeamMembershipAction: True\n"), printed);
        // Only U2 has T2 as its team, so the list holds just that user.
        List<?> users = (List<?>) data("lorvemex.coreUI.List");
        assertEquals(new UserKey("U2"), ((IKeyedListElement<?>) users.get(0)).getKey());
        assertEquals(1, users.size());
    }
}
