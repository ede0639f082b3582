/*
 * Runs the menu actions through three scripts and one hand-built entry: a default menu is made for
 * a user from the sample packages, put in the local menu cache and loaded back, then an item is
 * looked up by path and the menu is indexed and searched by a misspelt word. Process data links
 * the steps: the test sets the user, location, list and menu entries the actions read, and removes
 * the menu before loading so the load must supply it again. The saved role and the location's menu
 * group key are the inputs the create action is given.
 */
package com.lorvemex.mfc.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PackageDeployerUtilTest;
import com.lorvemex.coreUI.processes.script.ScriptEntryData;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.User;
import com.lorvemex.test.ScriptTest;

import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A11: a user's menu made from the deployed packages, cached, loaded and looked up by path; its search index built
 * and searched with a misspelt word.
 */
class MenuActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Menus", "Roles", "RoleProcessPrivileges", "RoleUserDefinedPrivileges", "Packages",
                              "DeployedPackages" };
    }

    @SuppressWarnings("unchecked")
    @Test
    void menuIsMadeFromTheDeployedPackagesAndFoundByPathAndByMisspeltWord() throws Exception
    {
        // Packages are installed and registered before the menu is built from them.
        PackageDeployerUtilTest.installSamplePackages();
        PackageDeployerUtil.registerPackages();
        Role role = new Role();
        role.setRoleId("ADMIN");
        role.setGroupKey(new GroupKey("region", "All", "H"));
        role.setDescription("Admin");
        EntityServerProxy.getServer(Role.ENTITY_QNAME).save(role);
        User user = new User();
        user.setUserId("U1");
        user.setRoles(Set.of(role.getKey()));
        user.setLocaleKey(new LocaleKey(Locale.UK));
        Location location = new Location();
        location.setMenuGroupKey(new GroupKey("menuGroup", "Stores", "All"));
        runner.getProcessData().setData("lorvemex.coreUI.User", user);
        runner.getProcessData().setData("lorvemex.mfc.Location", location);

        String printed = run("""
            [{"action": "com.lorvemex.mfc.menu.actions.CreateDefaultMenuAction",
              "data": [{"type": "lorvemex.mfc.menu.MenuId", "data": "BackOffice"}]}]
            """);
        assertTrue(printed.contains("CreateDefaultMenuAction: Success"), printed);
        IMenu menu = (IMenu) data("lorvemex.mfc.menu.Menu");
        // folders first, each level in label order, from the packages' menu paths
        StringBuilder tree = new StringBuilder();
        for (IMenuElement folder : menu.getSubMenuList())
        {
            // Records each top-level folder's label with the label of its first child.
            tree.append(folder.getLabel() + ">" + ((IMenuFolder) folder).getSubMenuList().get(0).getLabel() + ";");
        }
        assertEquals("Cash management>Till float;Maintenance>User maintenance;Reports>Daily sales;", tree.toString());

        runner.getProcessData().setData("lorvemex.coreUI.List", List.of(menu));
        // The menu is removed so the menu checked after the next script is the one loaded from the
        // cache.
        runner.getProcessData().remove(MenuDataTypes.MENU_DATA);
        printed = run("""
            [{"action": "com.lorvemex.mfc.localMenuServer.cache.ReplaceAllInLocalMenuCacheAction", "data": []},
             {"action": "com.lorvemex.mfc.menu.actions.LoadMenuAction",
              "data": [{"type": "lorvemex.mfc.MenuSetKey",
                        "data": "<retail:menuSetKey xmlns:retail=\\"http://www.lorvemex.com/retail\\"><retail:id>WebMaintenance</retail:id></retail:menuSetKey>"}]}]
            """);
        assertTrue(printed.contains("LoadMenuAction: Success"), printed);
        assertEquals(menu.getKey(), ((IMenu) data("lorvemex.mfc.menu.Menu")).getKey());

        runner.getProcessData().setData("lorvemex.coreUI.menu.Menu", menu);
        // Backslashes in the temporary path are doubled so the path stays valid inside the JSON
        // script text.
        String index = Files.createTempDirectory("menu-index").toString().replace("\\", "\\\\");
        printed = run("""
            [{"action": "com.lorvemex.mfc.menu.actions.LookupMenuItemFromPathAction",
              "data": [{"type": "lorvemex.coreUI.MenuPath", "data": "Maintenance|Users"}]},
             {"action": "com.lorvemex.mfc.menu.actions.IndexMenuAction",
              "data": [{"type": "lorvemex.search.IndexName", "data": "menus"},
                       {"type": "lorvemex.search.IndexDirectoryName", "data": "%s"}]}]
            """.formatted(index));
        assertTrue(printed.contains("IndexMenuAction: Success"), printed);
        // the search reads the menu without declaring it, so its entry holds the menu itself
        ScriptEntryData search = new ScriptEntryData();
        search.setAction("com.lorvemex.mfc.menu.actions.SearchIndexAction");
        // Maintenence is misspelt on purpose; the search is still expected to find the Users item.
        search.setData(List.of(new ScriptEntryData.DataItem("lorvemex.search.Expression", "Maintenence"),
            new ScriptEntryData.DataItem("lorvemex.mfc.menu.Menu", menu)));
        assertEquals("Success", runner.run(search).toString());
        assertEquals("Maintenance/Users", ((IExecuteProcessMenuItem) data("lorvemex.mfc.menu.MenuItem")).getProcessId());
        List<Map<String, String>> hits = (List<Map<String, String>>) data("lorvemex.coreUI.List");
        // The first hit names the item Users, with its folder Maintenance as the tooltip.
        assertEquals("Users", hits.get(0).get("elementId"));
        assertEquals("Maintenance", hits.get(0).get("tooltip"));
    }
}
