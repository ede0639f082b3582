/*
 * Runs the role actions through the script runner for a user whose roles include one that was
 * never saved. The first test finds the user's highest role, lists all roles with the user's roles
 * selected, and maps each privilege under a prefix to the level the user holds it at. The second
 * test points the role server setting at RoleFileServer, checks that roles are then kept in files,
 * and restores RoleDBServer in finally.
 */
package com.lorvemex.mfc.role;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.list.ListElement;
import com.lorvemex.core.factories.DBServerFactory;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.signOn.IPrivilegeValue;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.mfc.user.User;
import com.lorvemex.test.ScriptTest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A15: the highest role of a user, the roles list with the user's roles selected and the levels of the user's
 * privileges, through the script runner.
 */
class RoleActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Roles", "RoleProcessPrivileges", "RoleUserDefinedPrivileges" };
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void highestRoleSelectedRolesAndPrivilegeLevels() throws Exception
    {
        // roles without region: their list rows hold empty key parts, the user's keys null ones
        GroupKey all = new GroupKey();
        // The authorisation levels are CLERK 10, ADMIN 90 and AUDIT 50. Every role gets p.sell,
        // and AUDIT alone gets p.audit, while the others get x.other.
        for (String[] role : new String[][] { { "CLERK", "Clerk", "10" }, { "ADMIN", "Admin", "90" }, { "AUDIT", "Audit", "50" } })
        {
            Role entity = new Role();
            entity.setRoleId(role[0]);
            entity.setGroupKey(all);
            entity.setDescription(role[1]);
            entity.setAuthorisationLevel(Integer.parseInt(role[2]));
            entity.getPrivileges().add(new Privilege("p.sell"));
            entity.getPrivileges().add(new Privilege(role[0].equals("AUDIT") ? "p.audit" : "x.other"));
            EntityServerProxy.getServer(Role.ENTITY_QNAME).save(entity);
        }
        User user = new User();
        user.setUserId("U1");
        // GONE is never saved, so the actions must work with a role key that has no stored role.
        user.setRoles(Set.of(new RoleKey("CLERK", all), new RoleKey("AUDIT", all), new RoleKey("GONE", all)));
        // The serialized user is passed to all three actions, with the same %1$s filled in each
        // time.
        run("""
            [{"action": "com.lorvemex.mfc.role.actions.LoadHighestRoleAction", "data": [{"type": "lorvemex.mfc.User", "data": %1$s}]},
             {"action": "com.lorvemex.mfc.role.actions.ListRolesAction", "data": [{"type": "lorvemex.coreUI.Entity", "data": %1$s}]},
             {"action": "com.lorvemex.mfc.role.actions.LoadPrivilegeLevelsAction",
              "data": [{"type": "lorvemex.coreUI.User", "data": %1$s}, {"type": "lorvemex.coreUI.PrivilegeIdPrefix", "data": "p."}]}]
            """.formatted(xml(user)));
        // Audit wins because its level of 50 is higher than Clerk's 10. ADMIN's 90 does not count,
        // because the user does not hold ADMIN.
        assertEquals("Audit", ((IRole) data("lorvemex.mfc.Role")).getDescription());
        List<String> selected = new ArrayList<String>();
        for (Object element : (List<?>) data("lorvemex.maintenance.role.RolesList"))
        {
            selected.add(((ListElement) element).getDescription() + "=" + ((ListElement) element).isSelected());
        }
        // The roles are listed by description, and only the user's roles are marked selected.
        assertEquals(List.of("Admin=false", "Audit=true", "Clerk=true"), selected);
        // each privilege of the prefix at the highest level of the user's roles that hold it
        Map<String, IPrivilegeValue> levels = (Map<String, IPrivilegeValue>) data("lorvemex.coreUI.Map");
        // x.other is left out because it does not start with the "p." prefix.
        assertEquals(Set.of("p.sell", "p.audit"), levels.keySet());
        // p.sell is held through CLERK (10) and AUDIT (50), so the higher level, 50, is kept.
        assertEquals(50, levels.get("p.sell").getPrivilegeLevel());
        // the keys of a role without region are in order with each other
        assertEquals(0, new RoleKey("CLERK", all).compareTo(new RoleKey("CLERK", new GroupKey())));
    }

    @Test
    void theSettingOfTheRoleServerKeepsRolesInFiles() throws Exception
    {
        // Unlike the first test, this role's key has a real region.
        GroupKey all = new GroupKey("region", "All", "H");
        Role role = new Role();
        role.setRoleId("MANAGER");
        role.setGroupKey(all);
        role.setDescription("Manager");
        // The server class for Role is chosen by this setting in the core configs, which lasts
        // beyond this test.
        String setting = DBServerFactory.SERVER_SETTING + Role.ENTITY_QNAME;
        PropertyRegistry.getCoreConfigs().setProperty(setting, RoleFileServer.class.getName());
        try
        {
            EntityServerProxy.getServer(Role.ENTITY_QNAME).save(role);
            // The file is named from the role id and the parts of its group key.
            assertTrue(Files.isRegularFile(Paths.get(PropertyRegistry.getApplicationDataHome(), "role",
                                                     "MANAGER_All_region_H_-_-_-.xml")));
            // Asking explicitly for the database server shows that the save bypassed the database.
            IServer database = EntityServerProxy.getServer(Role.ENTITY_QNAME, IServer.ServerType.DATABASE);
            assertFalse(database.checkExists(role.getKey()));
            User user = new User();
            user.setUserId("U2");
            user.setRoles(Set.of(role.getKey()));
            run("""
                [{"action": "com.lorvemex.mfc.role.actions.LoadHighestRoleAction", "data": [{"type": "lorvemex.mfc.User", "data": %s}]}]
                """.formatted(xml(user)));
            // LoadHighestRoleAction finds the role through the configured file server.
            assertEquals("Manager", ((IRole) data("lorvemex.mfc.Role")).getDescription());
        }
        finally
        {
            // Restoring RoleDBServer in finally keeps other tests from reading roles out of files.
            PropertyRegistry.getCoreConfigs().setProperty(setting, RoleDBServer.class.getName());
        }
        // The role gets a new id so this save creates a fresh record, which the restored database
        // server must hold.
        role.setRoleId("CASHIER");
        EntityServerProxy.getServer(Role.ENTITY_QNAME).save(role);
        assertTrue(EntityServerProxy.getServer(Role.ENTITY_QNAME, IServer.ServerType.DATABASE).checkExists(role.getKey()));
    }
}
