/*
 * Checks the page definition detail server's three listings over three saved details. Two details
 * are receipts and one is a report, and a raw insert stores a page definition for only the second
 * receipt's URL. The plain listing returns all three, the receipt listing returns just the receipt
 * with a stored definition, and the grouped listing collapses the rows by type.
 */
package com.lorvemex.mfc.pageDefinitionDetail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.core.database.DataAccessSession;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.coreUI.pageDefinition.PageDefinition;
import com.lorvemex.test.DatabaseTest;

import java.sql.PreparedStatement;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Page definition details through their server: all, those whose page definition is stored, grouped.
 */
class PageDefinitionDetailServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "PageDefinitionDetails", "PageDefinitions" };
    }

    /**
     * Builds an unsaved detail whose name is derived from its id.
     */
    private static PageDefinitionDetail detail(String id, String type, String url)
    {
        PageDefinitionDetail detail = new PageDefinitionDetail();
        detail.setDefinitionId(id);
        detail.setType(type);
        detail.setName("Page " + id);
        detail.setUrl(url);
        return detail;
    }

    @Test
    void listsDetailsReceiptsAndGroups() throws Exception
    {
        PageDefinitionDetailDBServer server = (PageDefinitionDetailDBServer) EntityServerProxy
                        .getServer(PageDefinitionDetail.ENTITY_QNAME);
        server.save(detail("D1", "receipt", "/receipt/1"));
        server.save(detail("D2", "receipt", "/receipt/2"));
        server.save(detail("D3", "report", "/report/3"));
        ((DataAccessSession) session).ensureSchema(MappingManager.getInstance().getMapping(PageDefinition.ENTITY_QNAME));
        // ensureSchema is called for the PageDefinition mapping before the raw insert, so that the
        // PageDefinitions table exists in its mapped form. The inserted row's URL is D2's URL,
        // which links D2 and no other detail to a stored definition.
        try (PreparedStatement insert = session.getConnection().prepareStatement(
                        "INSERT INTO PageDefinitions (ID, Entity_Name, Page_Definition_Url, XML) VALUES ('1', ?, ?, '')",
                        false))
        {
            insert.setString(1, PageDefinition.ENTITY_QNAME.toString());
            insert.setString(2, "/receipt/2");
            insert.executeUpdate();
        }

        List<IKeyedListElement> all = server.listAll(new ListCriteria());
        // The report detail D3 comes third in the unsorted listing.
        assertEquals(3, all.size());
        assertEquals("/report/3", all.get(2).getData().get("url"));

        List<IKeyedListElement> receipts = server.listAllReceipts(new ListCriteria());
        // D1 is a receipt too, but no page definition has its URL, so only D2 is returned.
        assertEquals(1, receipts.size());
        assertEquals("D2", receipts.get(0).getData().get("definitionId"));

        ListCriteria byType = new ListCriteria();
        // Grouping by the type column turns the three details into two rows, and the ascending
        // order puts "receipt" first.
        byType.getGroupByColumns().add(() -> "type");
        byType.addOrderByProperty(new OrderByProperty("type", SortDirection.ASCENDING));
        List<IKeyedListElement> types = server.listForGroupBy(byType);
        assertEquals(2, types.size());
        assertEquals("receipt", types.get(0).getData().get("type"));
        // Without any group-by column, listForGroupBy throws DatabaseException instead of falling
        // back to a plain listing.
        assertThrows(DatabaseException.class, () -> server.listForGroupBy(new ListCriteria()));
    }
}
