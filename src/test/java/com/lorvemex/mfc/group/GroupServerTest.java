/*
 * Builds a small region tree and groups with per-region variants, saves them through the
 * registered group server, and checks lookup, listing and deletion by region. It also checks the
 * group helper's hierarchy walks. saveAll() is public and is used by the other tests to seed the
 * same data, so changing the saved tree changes what those tests expect.
 */
package com.lorvemex.mfc.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.test.DatabaseTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Groups and regions through the group server: regions All, All/North, All/North/City and All/South; group P in
 * two variants (All and North) with child C (variant All).
 */
public class GroupServerTest extends DatabaseTest
{
    /**
     * Keys of the four saved regions; all share type region and hierarchy H.
     */
    public static final IGroupKey ALL = new GroupKey("region", "All", "H");
    public static final IGroupKey NORTH = new GroupKey("region", "North", "H");
    public static final IGroupKey CITY = new GroupKey("region", "City", "H");
    public static final IGroupKey SOUTH = new GroupKey("region", "South", "H");

    @Override
    protected String[] tables()
    {
        return new String[] { "Groups" };
    }

    /**
     * Level is the path length, and each path entry becomes the level group id from 1 upward, so
     * path All, North, City gives level 3. The variant level compares the key by identity: only
     * the ALL constant gives 1, and any other key gives 2.
     */
    static <G extends Group> G group(G group, String id, IGroupKey variant, String name, String... path)
    {
        group.setGroupId(id);
        group.setGroupHierarchyId("H");
        group.setLevel(path.length);
        for (int i = 0; i < path.length; i++)
        {
            group.setLevelGroupId(i + 1, path[i]);
        }
        group.setName(name);
        if (variant != null)
        {
            group.setVariantGroupTypeId(variant.getGroupTypeId());
            group.setVariantGroupId(variant.getGroupId());
            group.setVariantGroupHierarchyId(variant.getGroupHierarchyId());
            group.setVariantLevel(variant == ALL ? 1 : 2);
        }
        return group;
    }

    /** Saves the regions, and the groups when asked, through the registered group server. */
    public static IGroupServer saveAll(boolean groups) throws Exception
    {
        // The server registered for groups also stores regions, since Region entities are saved
        // through it below.
        IGroupServer server = (IGroupServer) EntityServerProxy.getServer(Group.ENTITY_QNAME);
        server.save(group(new Region(), "All", null, "All", "All"));
        server.save(group(new Region(), "North", null, "North", "All", "North"));
        server.save(group(new Region(), "City", null, "City", "All", "North", "City"));
        server.save(group(new Region(), "South", null, "South", "All", "South"));
        if (groups)
        {
            // The two saves of P differ only in their variant, so both are kept.
            server.save(group(new Group(), "P", ALL, "P everywhere", "P"));
            server.save(group(new Group(), "P", NORTH, "P in the north", "P"));
            server.save(group(new Group(), "C", ALL, "C", "P", "C"));
        }
        return server;
    }

    /**
     * Collects one column of each list row as strings.
     */
    static List<String> column(List<IKeyedListElement> list, String column)
    {
        List<String> values = new ArrayList<String>();
        for (IKeyedListElement<?> element : list)
        {
            values.add((String) element.getData().get(column));
        }
        return values;
    }

    @Test
    void groupServerLooksUpListsAndDeletesByRegion() throws Exception
    {
        IGroupServer server = saveAll(true);
        IGroupKey pInCity = new GroupKey("group", "P", "H", "region", "City", "H");
        // City has no variant of P, so the lookup falls back to North's, the next one up City's
        // path.
        assertEquals("P in the north", server.lookup(pInCity).getName());
        assertTrue(server.load(NORTH, LockType.READ_LOCK) instanceof Region);

        ListCriteria roots = new ListCriteria();
        roots.getFilters().add(new TextValueFilter("GroupTypeId", "region"));
        // Among regions, only All is a root.
        assertEquals(List.of("All"), column(server.listGroupRoots(roots), "groupId"));

        // North sees P of North (deepest variant first, duplicates dropped) and C of All; South only those of All.
        assertEquals(Set.of("P in the north", "C"),
                        Set.copyOf(column(server.listAllForRegion(new ListCriteria(), NORTH, false), "name")));
        assertEquals(Set.of("P everywhere", "C"),
                        Set.copyOf(column(server.listAllForRegion(new ListCriteria(), SOUTH, false), "name")));
        // With the extra true argument, only P in the north is expected.
        assertEquals(List.of("P in the north"),
                        column(server.listAllForRegion(new ListCriteria(), NORTH, false, true), "name"));
        assertEquals(List.of("P in the north", "C"), column(server.listAllForRegionWithNameSort(new ListCriteria(), CITY, false), "name"));

        // Deleting P of All deletes its child C of All, and leaves P of North.
        server.delete(new GroupKey("group", "P", "H", "region", "All", "H"));
        ListCriteria groups = new ListCriteria();
        groups.getFilters().add(new TextValueFilter("GroupTypeId", "group"));
        assertEquals(List.of("P in the north"), column(server.listAll(groups), "name"));
    }

    @Test
    void groupHelperFollowsHierarchies() throws Exception
    {
        saveAll(true);
        GroupHelper helper = new GroupHelper();
        // The hierarchy of City is its path of region ids, from the root down.
        assertEquals(List.of("All", "North", "City"), helper.getGroupHierarchy(CITY));
        assertEquals("P in the north", helper.loadBestGroup("group", "P", "H", "region", "City", "H").getName());
        // Ordered by the path of each group's region, then by its own path.
        assertEquals(List.of("P everywhere", "C", "P in the north"),
                        column(helper.getGroupsInRegionHierarchy("group", "region", "North", "H"), "name"));
        assertEquals("All", GroupHelper.getRegionRootKey().getGroupId());
        // C's key yields the keys along its path, parent P first.
        List<IGroupKey> parents = helper.getGroupKeysHierarchy(new GroupKey("group", "C", "H", "region", "All", "H"));
        assertEquals(List.of("P", "C"), List.of(parents.get(0).getGroupId(), parents.get(1).getGroupId()));
    }
}
