/*
 * Checks each people evaluator against three stored users. ANN has MGR at L1, BOB has MGR and CLK
 * at L2, and CAT has CLK at L1. MGR is in the All group with APPROVE, and CLK is in the North
 * group with SELL. The helpers save roles and users through the entity servers, then turn each
 * evaluator's query map into a sorted list of user ids.
 */
package com.lorvemex.mfc.people;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.User;
import com.lorvemex.task.people.IPeopleGroupEvaluator;
import com.lorvemex.task.ws.def.TUserList;
import com.lorvemex.test.DatabaseTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The people evaluators give the users of their roles, privileges and locations from the user server.
 */
class PeopleEvaluatorsTest extends DatabaseTest
{
    /**
     * Names the user, role and privilege tables that the saved users and roles reach.
     */
    @Override
    protected String[] tables()
    {
        return new String[] { "Users", "UserRoles", "UserAssociatedLocations", "UserLocationRestrictions", "Roles",
                              "RoleUserDefinedPrivileges", "RoleProcessPrivileges" };
    }

    /**
     * Saves a role with exactly one privilege and returns its key for the users to reference.
     */
    private static IRoleKey role(String id, GroupKey group, String privilege) throws Exception
    {
        Role role = new Role();
        role.setRoleId(id);
        role.setGroupKey(group);
        role.setPrivileges(new HashSet<IPrivilege>(Arrays.asList(new Privilege(privilege))));
        EntityServerProxy.getServer(Role.ENTITY_QNAME).save(role);
        return role.getKey();
    }

    /**
     * The employee and short ids are derived from the user id, so every user gets distinct values.
     */
    private static void user(String id, String location, IRoleKey... roles) throws Exception
    {
        User user = new User();
        user.setUserId(id);
        user.setEmployeeId("E" + id);
        user.setShortId("S" + id);
        user.setLocationKey(new LocationKey(location));
        user.setRoles(new HashSet<IRoleKey>(Arrays.asList(roles)));
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(user);
    }

    /**
     * Reads parameters as name, value pairs, so "roleId", "MGR" becomes roleId=MGR. An odd count
     * throws ArrayIndexOutOfBoundsException at parameters[i + 1]. A null user list is passed
     * through as null, and ids are sorted so the comparison does not depend on evaluator order.
     */
    private static List<String> users(IPeopleGroupEvaluator evaluator, String... parameters) throws Exception
    {
        Map<String, Object> query = new HashMap<String, Object>();
        for (int i = 0; i < parameters.length; i += 2)
        {
            query.put(parameters[i], parameters[i + 1]);
        }
        TUserList users = evaluator.evaluate(query).getUsers();
        if (users == null)
        {
            return null;
        }
        List<String> ids = new ArrayList<String>(users.getUser());
        Collections.sort(ids);
        return ids;
    }

    @Test
    void eachEvaluatorGivesTheUsersOfItsRoleOrPrivilegeAndLocation() throws Exception
    {
        IRoleKey manager = role("MGR", new GroupKey("region", "All", "All"), "APPROVE");
        IRoleKey clerk = role("CLK", new GroupKey("region", "North", "H"), "SELL");
        user("ANN", "L1", manager);
        user("BOB", "L2", manager, clerk);
        user("CAT", "L1", clerk);

        // A role id alone matches the holders of MGR.
        assertEquals(Arrays.asList("ANN", "BOB"), users(new RoleEvaluator(), "roleId", "MGR"));
        // CLK is addressed together with its North group and hierarchy, which returns both CLK
        // holders.
        assertEquals(Arrays.asList("BOB", "CAT"),
                        users(new RoleEvaluator(), "roleId", "CLK", "groupId", "North", "groupHierarchyId", "H"));
        // A role plus a location narrows the holders of MGR to those at L1, leaving ANN but not
        // BOB at L2.
        assertEquals(Arrays.asList("ANN"), users(new LocationRoleEvaluator(), "roleId", "MGR", "locationId", "L1"));
        // A location without a role returns everyone at L1.
        assertEquals(Arrays.asList("ANN", "CAT"), users(new LocationRoleEvaluator(), "locationId", "L1"));
        assertEquals(Arrays.asList("ANN", "BOB"), users(new PrivilegeEvaluator(), "privilegeId", "APPROVE"));
        // SELL holders at L2: CAT holds SELL but is at L1.
        assertEquals(Arrays.asList("BOB"),
                        users(new LocationPrivilegeEvaluator(), "privilegeId", "SELL", "locationId", "L2"));
        // No user is at L3. With the fallback flag, all SELL holders are returned.
        assertEquals(Arrays.asList("BOB", "CAT"), users(new LocationPrivilegeEvaluator(), "privilegeId", "SELL",
                        "locationId", "L3", "fallbackToAllLocations", "true"));
        // With allPrivilegeUsers set, the result is every SELL holder, and ANN is not added even
        // though she is named by userId.
        assertEquals(Arrays.asList("BOB", "CAT"), users(new LocationPrivilegeOrUserEvaluator(), "privilegeId", "SELL",
                        "allPrivilegeUsers", "true", "userId", "ANN"));
        // Without that flag, the named user alone is returned.
        assertEquals(Arrays.asList("ANN"), users(new LocationPrivilegeOrUserEvaluator(), "privilegeId", "SELL",
                        "userId", "ANN"));
        // With no parameters, the evaluator's user list is null.
        assertNull(users(new PrivilegeEvaluator()));
    }
}
