/*
 * Checks that menus and menu sets round-trip through the database servers that EntityServerProxy
 * returns for their entity names. The menu test first stores the region groups of GroupServerTest,
 * because exporting for a region depends on where that region sits in the group hierarchy. It then
 * saves menus in two regions and checks loading, listing, region exports and deletion. The menu
 * set test saves two sets with one option each, then checks loading, a one-row page and deletion.
 */
package com.lorvemex.mfc.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import static com.lorvemex.mfc.group.GroupServerTest.ALL;
import static com.lorvemex.mfc.group.GroupServerTest.CITY;
import static com.lorvemex.mfc.group.GroupServerTest.NORTH;
import static com.lorvemex.mfc.group.GroupServerTest.SOUTH;

import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ExportCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.mfc.group.GroupServerTest;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.mfc.menuSet.IMenuOptions;
import com.lorvemex.mfc.menuSet.IMenuSet;
import com.lorvemex.mfc.menuSet.IMenuSetServer;
import com.lorvemex.mfc.menuSet.MenuOptions;
import com.lorvemex.mfc.menuSet.MenuSet;
import com.lorvemex.mfc.menuSet.MenuSetKey;
import com.lorvemex.mfc.role.RoleKey;
import com.lorvemex.test.DatabaseTest;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Menus (in the regions of {@link GroupServerTest}) and menu sets through their DB servers, as the program finds
 * them.
 */
class MenuDBServerTest extends DatabaseTest
{
    /**
     * Lists the tables these tests touch: menu sets, menus, and the groups that
     * GroupServerTest.saveAll fills.
     */
    @Override
    protected String[] tables()
    {
        return new String[] { "MenuSets", "Menus", "Groups" };
    }

    /**
     * Builds an unsaved menu in the POS menu set for the CLERK role of ALL. Only the fifth part of
     * the menu group key comes from the region, so the listing's "menuGroupKey.variantGroupId"
     * column reports that region's group id, which is "All" for ALL and "North" for NORTH.
     */
    private static Menu menu(String menuId, IGroupKey region)
    {
        Menu menu = new Menu();
        menu.setMenuId(menuId);
        menu.setName("Menu " + menuId);
        menu.setMenuSetKey(new MenuSetKey("POS"));
        menu.setRoleKey(new RoleKey("CLERK", ALL));
        menu.setMenuGroupKey(new GroupKey("menuGroup", "All", "H", "region", region.getGroupId(), "H"));
        return menu;
    }

    /**
     * Collects the menu ids of export rows into a sorted set, so the assertions ignore row order
     * and repeats.
     */
    private static Set<String> menuIds(Iterable<IKeyedListElement<?>> rows)
    {
        Set<String> ids = new TreeSet<String>();
        rows.forEach(row -> ids.add(((IMenuKey) row.getKey()).getMenuId()));
        return ids;
    }

    @SuppressWarnings("unchecked")
    @Test
    void menusAreStoredListedAndExportedForRegions() throws Exception
    {
        // The groups must be stored before any region export, because the region lookups below
        // resolve the hierarchy from them.
        GroupServerTest.saveAll(false);
        IMenuServer server = (IMenuServer) EntityServerProxy.getServer(Menu.ENTITY_QNAME);
        server.save(menu("M1", ALL));
        server.save(menu("M2", NORTH));
        // A freshly built menu with the same id and region yields an equal key, so load finds the
        // row saved above.
        assertEquals("Menu M2", server.load(menu("M2", NORTH).getKey(), LockType.READ_LOCK).getName());
        // The listing returns M1 before M2, which is why the region column reads All, then North.
        assertEquals(List.of("All", "North"), server.listAll(new ListCriteria()).stream()
                        .map(row -> ((IKeyedListElement<?>) row).getData().get("menuGroupKey.variantGroupId")).toList());

        // A region sees the menus of its own region and of the regions above it; a target scope only its own.
        IRegionTargetedExportServer exports = (IRegionTargetedExportServer) server;
        // CITY sees M2 because CITY lies below North, and it sees M1 because every region lies
        // below All.
        assertEquals(Set.of("M1", "M2"), menuIds(exports.exportForRegion(null, "XML", null, null, CITY)));
        // SOUTH is not under North, so only the All menu M1 reaches it.
        assertEquals(Set.of("M1"), menuIds(exports.exportForRegion(null, "XML", null, null, SOUTH)));
        ExportCriteria<IGroupKey> inNorth = new ExportCriteria<IGroupKey>();
        inNorth.setTargetScope(NORTH);
        // With a target scope, the export keeps only rows stored in exactly that region, so M1
        // from All is left out.
        assertEquals(Set.of("M2"), menuIds(exports.exportForRegion(null, inNorth)));

        // Deleting by key removes M1, leaving one row in the listing.
        server.delete(menu("M1", ALL).getKey());
        assertEquals(1, server.listAll(new ListCriteria()).size());
    }

    @SuppressWarnings("unchecked")
    @Test
    void menuSetsAreStoredListedAndDeleted() throws Exception
    {
        IMenuSetServer server = (IMenuSetServer) EntityServerProxy.getServer(MenuSet.ENTITY_QNAME);
        // Each set gets a single SALE option, so the two sets differ only in id and description.
        for (String id : new String[] { "WebMaintenance", "POS" })
        {
            IMenuSet set = new MenuSet();
            set.setKeyProperties(new MenuSetKey(id));
            set.setDescription(id + " menus");
            IMenuOptions options = new MenuOptions();
            options.setMenuId("SALE");
            options.setDescription("Sale");
            set.getMenuOptionsList().add(options);
            server.save(set);
        }

        IMenuSet pos = server.load(new MenuSetKey("POS"), LockType.READ_LOCK);
        // Options are looked up on the loaded set by menu id, which shows that the option list was
        // stored with its set.
        assertEquals("Sale", pos.getMenuOptions("SALE").getDescription());

        ListCriteria criteria = new ListCriteria();
        // The listing is asked for a single row, and the next assertions pin that this page holds
        // exactly the WebMaintenance set.
        criteria.setPageInfo(new PageInfo(1, 1));
        List<IKeyedListElement<?>> page = server.listAll(criteria);
        assertEquals(1, page.size());
        assertEquals(new MenuSetKey("WebMaintenance"), page.get(0).getKey());
        assertEquals("WebMaintenance menus", page.get(0).getData().get("description"));

        server.delete(new MenuSetKey("POS"));
        // After the delete, loading POS throws NoSuchRecordException rather than returning null.
        assertThrows(NoSuchRecordException.class, () -> server.load(new MenuSetKey("POS"), LockType.READ_LOCK));
        // WebMaintenance is the only set left.
        assertEquals(1, server.listAll(new ListCriteria()).size());
    }
}
