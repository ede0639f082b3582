/*
 * Drives the location server and related servers against the database: three locations are saved
 * before each test, L1 and L3 in region R1 and L2 in R2, all in hierarchy H. Helpers build
 * locations of type store, run raw SQL for columns the entity is not given here, and turn list
 * rows into location ids so order and membership compare as plain lists. The tests cover values
 * taken from templates, e-mail configurations and purge details, filtered and paged lists, lists
 * by inventory flags and by region, read-only copies and exports.
 */
package com.lorvemex.mfc.location;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.WrappedDBConnection;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ExportCriteria;
import com.lorvemex.core.servers.IListServer;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.mfc.group.Region;
import com.lorvemex.mfc.location.purge.PurgeDetails;
import com.lorvemex.mfc.locationInventory.LocationInventory;
import com.lorvemex.test.DatabaseTest;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Locations through their servers as the program finds them: templates, e-mail configurations, purge details, the
 * lists of the location server, read-only copies and exports.
 */
class LocationDBServerTest extends DatabaseTest
{
    /**
     * Fetched again before each test.
     */
    private ILocationServer server;

    @Override
    protected String[] tables()
    {
        return new String[] { "Locations", "RestaurantAreas", "LocationTemplates", "LocationEmailConfigurations",
                              "LocationInventories", "Groups" };
    }

    @BeforeEach
    void locations() throws Exception
    {
        server = (ILocationServer) EntityServerProxy.getServer(Location.ENTITY_QNAME);
        server.save(location("L1", "North shop", "R1"));
        server.save(location("L2", "East shop", "R2"));
        server.save(location("L3", "Central office", "R1"));
    }

    private static Location<?> location(String id, String description, String regionId) throws Exception
    {
        Location<?> location = new Location<>();
        location.setLocationId(id);
        location.setDescription(description);
        location.setLocationType("store");
        location.setRegionGroupKey(new GroupKey("region", regionId, "H"));
        return location;
    }

    private void sql(String text) throws Exception
    {
        // Unwraps the session's connection to reach its JDBC connection; only the statement is
        // closed by the try block.
        try (Statement statement = ((WrappedDBConnection) session.getConnection()).getConnection().createStatement())
        {
            statement.execute(text);
        }
    }

    private static List<Object> ids(Iterable<?> rows)
    {
        List<Object> ids = new ArrayList<Object>();
        for (Object row : rows)
        {
            // Each row must be a keyed list element whose key is a location key; any other row
            // fails with a ClassCastException.
            ids.add(((ILocationKey) ((IKeyedListElement<?>) row).getKey()).getLocationId());
        }
        return ids;
    }

    @Test
    @SuppressWarnings("unchecked")
    void templatesEmailConfigurationsAndPurgeDetails() throws Exception
    {
        LocationTemplate<Location<?>> template = new LocationTemplate<Location<?>>();
        template.setTemplateId("SHOPS");
        template.getTemplate().setDescription("Shops");
        template.getTemplate().setVatNumber("GB123");
        IServer<ILocationTemplateKey, ILocationTemplate<?>> templates = EntityServerProxy
                        .getServer(LocationTemplate.ENTITY_QNAME);
        templates.save(template);
        // listAll is called with null criteria, and a template row keys the nested description as
        // template.description.
        List<IKeyedListElement> rows = templates.listAll(null);
        assertEquals("Shops", rows.get(0).getData().get("template.description"));

        Location<?> location = location("L4", "West shop", "R2");
        // L4 has no VAT number of its own; the loaded copy is expected to get GB123 from template
        // SHOPS.
        location.setTemplateKey(new LocationTemplateKey("SHOPS"));
        ((PurgeDetails) location.getPurgeDetails()).setDefaultPurgeAge(30);
        server.save(location);
        ILocation loaded = server.load(new LocationKey("L4"), LockType.READ_LOCK);
        assertEquals("GB123", loaded.getVatNumber());
        assertEquals(30, loaded.getPurgeDetails().getDefaultPurgeAge());
        // Only L4 names the template, so listing by SHOPS gives just L4.
        assertEquals(List.of("L4"), ids(((LocationDBServer) server).listByTemplate("SHOPS", new ListCriteria())));

        LocationEmailConfiguration configuration = new LocationEmailConfiguration("L4");
        configuration.setSmtpHost("smtp.example");
        IServer<ILocationEmailConfigurationKey, ILocationEmailConfiguration> configurations = EntityServerProxy
                        .getServer(LocationEmailConfiguration.ENTITY_QNAME);
        configurations.save(configuration);
        assertEquals("smtp.example", configurations.load(new LocationEmailConfigurationKey("L4"), LockType.READ_LOCK)
                        .getSmtpHost());
    }

    @Test
    void listsWithFiltersOrderPagingAndStoreColumns() throws Exception
    {
        ListCriteria criteria = new ListCriteria();
        TextValueFilter in = new TextValueFilter("LocationId");
        // The IN filter admits all three stored ids.
        in.setValues(new Object[] { "L1", "L2", "L3" });
        in.setComparisonOperator(ComparisonOperators.IN);
        criteria.getFilters().add(in);
        criteria.addOrderByProperty(new OrderByProperty("locationId", SortDirection.DESCENDING));
        // With ids sorted descending as L3, L2, L1, PageInfo(1, 1) is expected to return only the
        // second row, L2.
        criteria.setPageInfo(new PageInfo(1, 1));
        List<IKeyedListElement> page = server.listAll(criteria);
        assertEquals(List.of("L2"), ids(page));
        assertEquals("East shop", page.get(0).getData().get("description"));

        // The branch number and restaurant areas are kept for the store extensions that have them: saving a
        // location leaves them as stored.
        sql("UPDATE Locations SET Branch_Number = 7 WHERE Location_Id = 'L3'");
        // Areas are inserted as A2 Bar then A1 Patio; the list below expects Bar first and A1
        // second.
        sql("INSERT INTO RestaurantAreas (Location_Id, Area_Id, Name) VALUES ('L3', 'A2', 'Bar'), ('L3', 'A1', 'Patio')");
        // L3 is loaded and saved unchanged; the branch number and areas written by SQL must
        // survive that save.
        server.save(server.load(new LocationKey("L3"), LockType.READ_LOCK));
        assertEquals(List.of("L3"), ids(server.listByBranchNumber(7)));
        List<IKeyedListElement> areas = server.listRestaurantAreas(new ListCriteria());
        assertEquals("Bar", areas.get(0).getData().get(LocationDBServer.AREA_NAME_JOIN_COLUMN));
        assertEquals("A1", areas.get(1).getData().get(LocationDBServer.AREA_ID_JOIN_COLUMN));
    }

    private static void saveInventory(String locationId, boolean dispatch, boolean purchaseOrders) throws Exception
    {
        LocationInventory inventory = new LocationInventory();
        inventory.setLocationKey(new LocationKey(locationId));
        inventory.setAllowDispatchFromThisLocation(dispatch);
        inventory.setAllowAsPurchaseOrderDestination(purchaseOrders);
        EntityServerProxy.getServer(LocationInventory.ENTITY_QNAME).save(inventory);
    }

    @Test
    void listsForInventoryAndRegion() throws Exception
    {
        saveInventory("L1", true, false);
        saveInventory("L2", true, false);
        saveInventory("L3", false, true);
        // L1 and L2 allow dispatch, so two rows.
        assertEquals(2, server.listDispatchAllowedLocations(new ListCriteria()).size());
        ListCriteria criteria = new ListCriteria();
        criteria.getFilters().add(new TextValueFilter("LocationId", "L2"));
        // The same list reached by its name through IListServer, narrowed by a location filter to
        // L2.
        assertEquals(List.of("L2"), ids(((IListServer) server).list("listDispatchAllowedLocations", criteria)));
        // Only L3 is a purchase-order destination.
        assertEquals(List.of("L3"), ids(server.listPurchaseOrderDestinations(new ListCriteria())));

        // Each region is saved as a level-1 group in hierarchy H, with itself as its level-1
        // group.
        for (String id : new String[] { "R1", "R2" })
        {
            Region region = new Region();
            region.setGroupId(id);
            region.setGroupHierarchyId("H");
            region.setLevel(1);
            region.setLevel1GroupId(id);
            EntityServerProxy.getServer(Region.ENTITY_QNAME).save(region);
        }
        // R1 holds L1 and L3; both the list and the export for the region are expected in the
        // order L3, L1.
        assertEquals(List.of("L3", "L1"), ids(server.listDecendentsForRegion(new ListCriteria(),
                        new GroupKey("region", "R1", "H"))));
        assertEquals(List.of("L3", "L1"), ids(((IRegionTargetedExportServer) server).exportForRegion(new ListCriteria(),
                        "XML", null, null, new GroupKey("region", "R1", "H"))));
    }

    @Test
    void readOnlyCopiesAndExports() throws Exception
    {
        // A read-only copy rejects setters with UnsupportedOperationException, and asking for one
        // under an update lock throws IllegalArgumentException.
        ILocation copy = server.loadReadOnly(new LocationKey("L2"), Location.ENTITY_QNAME, LockType.READ_LOCK);
        assertEquals("East shop", copy.getDescription());
        assertThrows(UnsupportedOperationException.class, () -> copy.setDescription("Changed"));
        assertThrows(IllegalArgumentException.class,
                        () -> server.loadReadOnly(new LocationKey("L2"), Location.ENTITY_QNAME, LockType.UPDATE_LOCK));

        IRegionTargetedExportServer exporter = (IRegionTargetedExportServer) server;
        List<Object> xml = new ArrayList<Object>();
        // Each export row carries the location as XML in its XML column; the first row is expected
        // to be L3.
        exporter.export(new ListCriteria(), "XML", null, null).forEach(row -> xml.add(row.getData().get("XML")));
        assertTrue(((String) xml.get(0)).contains("<retail:locationId>L3</retail:locationId>"));
        assertEquals(3, xml.size());
        // With a date one minute ahead as the third argument, no rows are exported.
        assertTrue(ids(exporter.export(new ListCriteria(), "XML", new Date(System.currentTimeMillis() + 60000), null))
                        .isEmpty());

        // The criteria form of the region export: target scope R2 gives only L2.
        ExportCriteria<com.lorvemex.core.group.IGroupKey> forRegion = new ExportCriteria<>();
        forRegion.setTargetScope(new GroupKey("region", "R2", "H"));
        assertEquals(List.of("L2"), ids(exporter.exportForRegion(new ListCriteria(), forRegion)));
    }
}
