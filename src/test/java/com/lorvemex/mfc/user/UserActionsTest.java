/*
 * Drives user actions through the script runner inherited from ScriptTest, then checks what they
 * print and what they leave in its process data. Roles, a user and two templates are first saved
 * through entity servers. A JSON script then names each action by its class under ACTIONS, with
 * the XML of unsaved location objects embedded as data. A second script filters the saved template
 * list, placed in the process data beforehand, by an authorisation level.
 */
package com.lorvemex.mfc.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.role.RoleKey;
import com.lorvemex.test.ScriptTest;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A19: users resolved by their numbers, their authorisation level, user templates filtered by it, and associated
 * locations and their restrictions, through the script runner.
 */
class UserActionsTest extends ScriptTest
{
    /**
     * Package prefix; in each script %1$s (or %s) joins it to an action's simple class name.
     */
    private static final String ACTIONS = "com.lorvemex.mfc.user.actions.";

    @Override
    protected String[] tables()
    {
        // Tables handed to the base class for this test: users with their roles, locations and
        // templates, and the role and privilege tables behind authorisation levels.
        return new String[] { "Users", "UserRoles", "UserAssociatedLocations", "UserLocationRestrictions",
                              "UserTemplates", "UserTemplateRoles", "Roles", "RoleUserDefinedPrivileges",
                              "RoleProcessPrivileges" };
    }

    /**
     * Saves a role with the given authorisation level under one fixed group key and returns its
     * key, so the user and the templates can refer to it.
     */
    private static IRoleKey role(String id, int level) throws Exception
    {
        Role role = new Role();
        role.setRoleId(id);
        role.setGroupKey(new GroupKey("region", "All", "H"));
        role.setAuthorisationLevel(level);
        EntityServerProxy.getServer(Role.ENTITY_QNAME).save(role);
        return role.getKey();
    }

    @Test
    @SuppressWarnings("rawtypes")
    void usersAreResolvedRatedAndPlaced() throws Exception
    {
        IRoleKey clerk = role("CLERK", 10);
        IRoleKey manager = role("MANAGER", 50);
        User user = new User();
        user.setUserId("U1");
        user.setEmployeeId("E100");
        // Levels 10 and 50: the authorisation level read back later is 50, the higher of the two.
        user.setRoles(Set.of(clerk, manager));
        user.setAssociatedLocations(List.<ILocationKey> of(new LocationKey("L1")));
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(user);
        // Each pair is a template id and the single role it carries: CLERKS gets level 10,
        // MANAGERS level 50.
        for (Object[] template : new Object[][] { { "CLERKS", clerk }, { "MANAGERS", manager } })
        {
            UserTemplate entity = new UserTemplate();
            entity.setTemplateId((String) template[0]);
            entity.getTemplate().setRoles(Set.of((IRoleKey) template[1]));
            EntityServerProxy.getServer(UserTemplate.ENTITY_QNAME).save(entity);
        }
        // Neither L2 object is saved; both only travel into the script as XML.
        Location<?> elsewhere = new Location<>();
        elsewhere.setLocationId("L2");
        AssociatedLocationRestriction restriction = new AssociatedLocationRestriction();
        restriction.setLocationKey(new LocationKey("L2"));

        // The first resolve finds no user for nobody and prints Fail, and the second matches E100
        // as an employee id. U1 is associated only with L1, and the check on L2 prints Fail.
        String printed = run("""
            [{"action": "%1$sResolveUserAction", "data": [{"type": "lorvemex.signOn.UserIdScanned", "data": "nobody"}]},
             {"action": "%1$sResolveUserAction", "data": [{"type": "lorvemex.signOn.UserIdScanned", "data": "E100"}]},
             {"action": "%1$sGetUserAuthorisationLevelAction", "data": [{"type": "lorvemex.coreUI.UserId", "data": "U1"}]},
             {"action": "%1$sCheckAssociatedLocationsRestrictionAction", "data": [{"type": "lorvemex.mfc.Location", "data": %2$s}]},
             {"action": "%1$sGetLocationListFromAssociateLocationRestrictionsAction",
              "data": [{"type": "lorvemex.mfc.AssociateLocationRestrictions", "data": [%3$s]}]}]
            """.formatted(ACTIONS, xml(elsewhere), xml(restriction)));
        assertTrue(printed.contains("ResolveUserAction: Fail\n"), printed);
        // Records which of the user's ids matched the scanned value.
        assertEquals("EMPLOYEE_ID", data("lorvemex.mfc.UserSource"));
        assertEquals(50, data("lorvemex.mfc.AuthorisationLevel"));
        assertTrue(printed.contains("CheckAssociatedLocationsRestrictionAction: Fail"), printed);
        // The restriction list yields just the location key of the one restriction given.
        assertEquals(List.of(new LocationKey("L2")), data("lorvemex.mfc.LocationKeysList"));

        // FilterUserTemplateAction works on a list already in the process data, so all saved
        // templates are put there before its script runs.
        runner.getProcessData().setData("lorvemex.coreUI.List",
            EntityServerProxy.getServer(UserTemplate.ENTITY_QNAME).listAll(new ListCriteria()));
        run("""
            [{"action": "%sFilterUserTemplateAction", "data": [{"type": "lorvemex.pos.AuthLevel", "data": 20}]}]
            """.formatted(ACTIONS));
        List<?> templates = (List<?>) data("lorvemex.coreUI.List");
        // With level 20, CLERKS (role level 10) is kept and MANAGERS (level 50) is dropped.
        assertEquals(1, templates.size());
        assertEquals(new UserTemplateKey("CLERKS"), ((IKeyedListElement) templates.get(0)).getKey());
    }
}
