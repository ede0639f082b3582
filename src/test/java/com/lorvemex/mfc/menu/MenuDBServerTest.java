package com.lorvemex.mfc.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.mfc.menuSet.IMenuOptions;
import com.lorvemex.mfc.menuSet.IMenuSet;
import com.lorvemex.mfc.menuSet.IMenuSetServer;
import com.lorvemex.mfc.menuSet.MenuOptions;
import com.lorvemex.mfc.menuSet.MenuSet;
import com.lorvemex.mfc.menuSet.MenuSetKey;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Menu sets through their DB server, as the program finds it.
 */
class MenuDBServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "MenuSets" };
    }

    @SuppressWarnings("unchecked")
    @Test
    void menuSetsAreStoredListedAndDeleted() throws Exception
    {
        IMenuSetServer server = (IMenuSetServer) EntityServerProxy.getServer(MenuSet.ENTITY_QNAME);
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
        assertEquals("Sale", pos.getMenuOptions("SALE").getDescription());

        ListCriteria criteria = new ListCriteria();
        criteria.setPageInfo(new PageInfo(1, 1));
        List<IKeyedListElement<?>> page = server.listAll(criteria);
        assertEquals(1, page.size());
        assertEquals(new MenuSetKey("WebMaintenance"), page.get(0).getKey());
        assertEquals("WebMaintenance menus", page.get(0).getData().get("description"));

        server.delete(new MenuSetKey("POS"));
        assertThrows(NoSuchRecordException.class, () -> server.load(new MenuSetKey("POS"), LockType.READ_LOCK));
        assertEquals(1, server.listAll(new ListCriteria()).size());
    }
}
