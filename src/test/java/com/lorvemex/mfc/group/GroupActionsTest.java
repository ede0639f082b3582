/*
 * Runs the group actions through the script runner over the regions and groups that
 * GroupServerTest saves, reading each result back from the process data. Results come back either
 * as groups or as keyed list elements, so names() accepts both. The last step feeds the list left
 * by the region listing back in as the input of the sort action.
 */
package com.lorvemex.mfc.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.test.ScriptTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * A10: groups looked up, listed for a region, listed as hierarchy roots and sorted, through the script runner, over
 * the regions and groups of GroupServerTest.
 */
class GroupActionsTest extends ScriptTest
{
    /**
     * Package prefix of the actions, joined to each action's simple name in the scripts.
     */
    private static final String ACTIONS = "com.lorvemex.mfc.group.actions.";

    @Override
    protected String[] tables()
    {
        return new String[] { "Groups" };
    }

    /**
     * Names of a result list, whichever of the two element kinds it holds.
     */
    private static List<String> names(Object list)
    {
        List<String> names = new ArrayList<String>();
        for (Object element : (List<?>) list)
        {
            names.add(element instanceof IGroup ? ((IGroup) element).getName()
                : (String) ((IKeyedListElement<?>) element).getData().get("name"));
        }
        return names;
    }

    @Test
    void groupsAreLookedUpListedForRegionsAndSorted() throws Exception
    {
        GroupServerTest.saveAll(true);
        // Positional %1$s reuses the prefix for both actions. The key asks for P as seen from
        // City, which has no variant of its own, so North's variant, the nearest along City's
        // path, is found.
        String printed = run("""
            [{"action": "%1$sLookupGroupAction",
              "data": [{"type": "lorvemex.mfc.GroupKey", "data": %2$s}]},
             {"action": "%1$sLoadGroupHierarchiesListAction",
              "data": [{"type": "lorvemex.mfc.GroupTypeId", "data": "region"}]}]
            """.formatted(ACTIONS, xml(new GroupKey("group", "P", "H", "region", "City", "H"))));
        assertTrue(printed.contains("LookupGroupAction: Success"), printed);
        assertEquals("P in the north", ((IGroup) data("lorvemex.mfc.Group")).getName());
        assertEquals(List.of("All"), names(data("lorvemex.coreUI.List")));

        run("""
            [{"action": "%sLoadGroupListAction",
              "data": [{"type": "lorvemex.mfc.GroupTypeId", "data": "group"},
                       {"type": "lorvemex.mfc.RegionKey", "data": %s},
                       {"type": "lorvemex.mfc.IncludeDuplicateIds", "data": false}]}]
            """.formatted(ACTIONS, xml(GroupServerTest.NORTH)));
        // Without duplicate ids, North's variant of P stands in for the All variant, and C of All
        // is kept.
        assertEquals(List.of("P in the north", "C"), names(data("lorvemex.coreUI.List")));

        run("""
            [{"action": "%sLoadEntityListForRegionAction",
              "data": [{"type": "lorvemex.coreUI.ListCriteria", "data": null},
                       {"type": "lorvemex.coreUI.EntityName", "data": "group"},
                       {"type": "lorvemex.coreUI.EntityNamespace", "data": "http://www.lorvemex.com/retail"},
                       {"type": "lorvemex.mfc.RegionKey", "data": %s}]}]
            """.formatted(ACTIONS, xml(GroupServerTest.SOUTH)));
        // Compared as sets since the order is not asserted; South has no variant of its own, so
        // both groups come from All.
        List<?> groups = (List<?>) data("lorvemex.coreUI.List");
        assertEquals(Set.of("P everywhere", "C"), Set.copyOf(names(groups)));

        // The sort action reads its input under the keyed element list name, so the region list is
        // placed there by hand.
        runner.getProcessData().setData("lorvemex.coreUI.KeyedElementList", groups);
        run("""
            [{"action": "%sSortGroupListAction", "data": [{"type": "lorvemex.mfc.group.ExcludedLevel", "data": 2}]}]
            """.formatted(ACTIONS));
        // C sits at level 2 (path P, C), so excluding level 2 leaves only P.
        assertEquals(List.of("P everywhere"), names(data("lorvemex.coreUI.List")));
    }
}
