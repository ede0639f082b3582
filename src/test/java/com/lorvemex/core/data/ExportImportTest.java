/*
 * Drives the export and import entry points end to end against the database and checks the XML
 * they write or the rows they leave behind. The first test saves locations and regions and logs a
 * creation, an amendment and a removal at staggered times. It then calls export() once per
 * processor or source: each call writes into its own temporary folder, and the test searches the
 * joined file text with at(). The second test writes a batch file by hand, imports it with two
 * listeners, and checks the remaining locations and the one logged delete. It then checks that a
 * file which fails part way keeps no row.
 */
package com.lorvemex.core.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.data.exporter.DataExporter;
import com.lorvemex.core.data.importer.DataImportException;
import com.lorvemex.core.data.importer.DataImporter;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.transaction.ITransaction;
import com.lorvemex.core.xml.IXMLSerializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntryType;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntry;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.group.Region;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.location.LocationTemplate;
import com.lorvemex.mfc.location.LocationTemplateKey;
import com.lorvemex.mfc.transaction.EntityAmendmentTransaction;
import com.lorvemex.mfc.transaction.EntityCreationTransaction;
import com.lorvemex.mfc.transaction.EntityRemovalTransaction;
import com.lorvemex.mfc.transaction.IEntityRemovalByKeyTransaction;
import com.lorvemex.test.DatabaseTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * X1: activity log changes and deletes exported to XML files by date range and by change set, and exports targeted
 * at a location and a region, through the export run. X2: an export file imported, with its entity given its
 * template and its delete request performed and logged, through the import run.
 */
class ExportImportTest extends DatabaseTest
{
    /**
     * Package and class-name prefix of the export processors; each export call appends the
     * processor's simple name, such as XMLChangeSetExportProcessor or XMLDeleteExportProcessor.
     */
    private static final String EXPORT = "com.lorvemex.mfc.activityLogEntry.export.ActivityLog";

    /**
     * JUnit supplies a fresh temporary directory for each test; export() makes subfolders in it,
     * and the import test writes its batch file here.
     */
    @TempDir
    Path folder;

    @Override
    protected String[] tables()
    {
        return new String[] { "ActivityLog", "Locations", "RestaurantAreas", "LocationTemplates", "Groups",
                              "Devices" };
    }

    @SuppressWarnings("rawtypes")
    private static IServer server(QName entity) throws Exception
    {
        return EntityServerProxy.getServer(entity);
    }

    /**
     * Builds an unsaved location whose region key has type "region" and hierarchy "H", the same
     * type and hierarchy as the Region rows and the region key used as an export target.
     */
    private static Location<?> location(String id, String regionId) throws Exception
    {
        Location<?> location = new Location<>();
        location.setLocationId(id);
        location.setRegionGroupKey(new GroupKey("region", regionId, "H"));
        return location;
    }

    /**
     * Saves first and then serializes, so the returned XML is the entity as stored; the first test
     * puts this text into the logged transactions.
     */
    @SuppressWarnings("unchecked")
    private static String save(Location<?> location) throws Exception
    {
        server(Location.ENTITY_QNAME).save(location);
        return XMLSerializerUtil.getInstance().getXML(location);
    }

    /**
     * Logs one activity entry against the "location" entity, dated age milliseconds before now.
     * The ages 3000, 2000 and 1000 used below order the creation, the amendment and the removal in
     * that sequence, and a null changeSet leaves the entry without a set id.
     */
    @SuppressWarnings("unchecked")
    private static void log(ITransaction transaction, String changeSet, long age) throws Exception
    {
        ActivityLogEntry entry = new ActivityLogEntry();
        entry.setEntryEntityName("location");
        entry.setEntryDate(new Date(System.currentTimeMillis() - age));
        entry.setTransaction(transaction);
        entry.setActivitySetId(changeSet);
        server(ActivityLogEntry.ENTITY_QNAME).save(entry);
    }

    /** Run the export run into a new folder, and give the files it wrote. */
    private String export(String... args) throws Exception
    {
        // A new subfolder per call keeps each export's files apart from those written by earlier
        // calls in the same test.
        Path out = Files.createTempDirectory(folder, "export");
        // The folder and entity arguments always come first and the caller's follow, for example
        // "folder=…", "entity=…", "processor=…XMLDeleteExportProcessor".
        String[] all = Stream.concat(Stream.of("folder=" + out, "entity=" + Location.ENTITY_QNAME), Stream.of(args))
                        .toArray(String[]::new);
        DataExporter.main(all);
        StringBuilder text = new StringBuilder();
        try (Stream<Path> files = Files.list(out))
        {
            // Files are read in sorted path order, so the joined text, and with it the positions
            // compared through at(), does not depend on the order of the directory listing.
            for (Path file : (Iterable<Path>) files.sorted()::iterator)
            {
                text.append(Files.readString(file));
            }
        }
        return text.toString();
    }

    /**
     * Gives the position of the prefixed locationId element for the given id, or -1 when it is
     * absent; the tests read a negative result as "not exported".
     */
    private static int at(String xml, String locationId)
    {
        return xml.indexOf("<retail:locationId>" + locationId + "</retail:locationId>");
    }

    @Test
    @SuppressWarnings("unchecked")
    void changesDeletesAndTargetedExportsAreWritten() throws Exception
    {
        // L1 and L3 are in region R1 and L2 is in R2; only L1 and L3 are logged below.
        String l1 = save(location("L1", "R1"));
        save(location("L2", "R2"));
        String l3 = save(location("L3", "R1"));
        // Each region is a level-1 group in hierarchy "H" whose level-1 id is its own id.
        for (String id : new String[] { "R1", "R2" })
        {
            Region region = new Region();
            region.setGroupId(id);
            region.setGroupHierarchyId("H");
            region.setLevel(1);
            region.setLevel1GroupId(id);
            server(Region.ENTITY_QNAME).save(region);
        }
        // Creation of L1 three seconds ago with no change set, amendment of L3 two seconds ago in
        // set S1, and removal of L9 one second ago in S1; L9 is serialized but never saved.
        EntityCreationTransaction created = new EntityCreationTransaction();
        created.setEntityXML(l1);
        log(created, null, 3000);
        EntityAmendmentTransaction amended = new EntityAmendmentTransaction();
        amended.setNewEntityXML(l3);
        log(amended, "S1", 2000);
        EntityRemovalTransaction removed = new EntityRemovalTransaction();
        removed.setEntityXML(XMLSerializerUtil.getInstance().getXML(location("L9", "R1")));
        log(removed, "S1", 1000);

        // A from date long before the entries selects all three; the assertion expects L1, then
        // L3, then the delete request, which is the order of their entry dates.
        String changes = export("processor=" + EXPORT + "XMLChangeSetExportProcessor", "from=2000-01-01T00:00:00");
        assertTrue(at(changes, "L1") < at(changes, "L3") && at(changes, "L3") < changes.indexOf("entityDeleteRequest"),
                        changes);
        // The removal is written as a delete request that carries L9's location key rather than
        // the full location.
        assertTrue(changes.contains("<retail:locationKey><retail:id>L9</retail:id>"), changes);
        // Restricting the export to set S1 drops L1's creation, which has no set, and keeps the
        // amendment and the removal.
        String changeSet = export("processor=" + EXPORT + "XMLChangeSetExportProcessor", "changeSet=S1");
        assertTrue(at(changeSet, "L1") < 0 && at(changeSet, "L3") > 0 && changeSet.contains("entityDeleteRequest"));
        // The delete processor, given neither a range nor a set, writes only the removal, so L3's
        // amendment is absent.
        String deletes = export("processor=" + EXPORT + "XMLDeleteExportProcessor");
        assertTrue(deletes.contains(">L9<") && at(deletes, "L3") < 0, deletes);

        // L1's region is R1: the locations of R1; the region R2: its location.
        String forLocation = export("source=com.lorvemex.mfc.export.TargetedExportSource",
                        "target=" + XMLSerializerUtil.getInstance().getXML(new LocationKey("L1")));
        assertTrue(at(forLocation, "L1") > 0 && at(forLocation, "L3") > 0 && at(forLocation, "L2") < 0, forLocation);
        // A single-target source given region R2's key exports R2's location L2 and none of R1's
        // locations.
        String forRegion = export("source=com.lorvemex.mfc.export.SingleTargetedExportSource",
                        "target=" + XMLSerializerUtil.getInstance().getXML(new GroupKey("region", "R2", "H")));
        assertTrue(at(forRegion, "L2") > 0 && at(forRegion, "L1") < 0, forRegion);
    }

    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    void anExportFileIsImportedWithTemplatesAndLoggedDeletes() throws Exception
    {
        // Template SHOPS carries the description "Shops". The imported location L5 names only the
        // template key, yet the listed row is expected to carry that description.
        LocationTemplate<Location<?>> template = new LocationTemplate<Location<?>>();
        template.setTemplateId("SHOPS");
        template.getTemplate().setDescription("Shops");
        server(LocationTemplate.ENTITY_QNAME).save(template);
        // The logged delete is expected to carry this device's id and its location HQ.
        Device device = new Device();
        device.setDeviceId("SERVER01"); // the Service.DeviceID of the home
        device.setDeviceName("Server");
        device.setLocationKey(new LocationKey("HQ"));
        server(Device.ENTITY_QNAME).save(device);
        // L1 exists so that its delete request has a row to remove; L7, also requested for
        // deletion, is never saved.
        save(location("L1", "R1"));
        Location<?> shop = location("L5", "R1");
        shop.setTemplateKey(new LocationTemplateKey("SHOPS"));
        IXMLSerializerUtil xml = XMLSerializerUtil.getInstance();
        Path file = folder.resolve("Location.xml");
        // In order, the batch holds the new location L5, a delete request for L1 and a delete
        // request for the absent L7.
        Files.writeString(file, "<Batch>" + xml.getXML(shop) + xml.getXML(new EntityDeleteRequest(new LocationKey("L1")))
                        + xml.getXML(new EntityDeleteRequest(new LocationKey("L7"))) + "</Batch>");
        String listeners = "com.lorvemex.mfc.data.importer.listeners.";
        // The first argument is the file to import, and each further argument is the class name of
        // a listener.
        DataImporter.main(new String[] { file.toString(), listeners + "TemplateableEntityProcessListener",
                                         listeners + "ImportDeleteRequestListener" });

        // Only L5 is left, because L1 was deleted and L7 never existed.
        List<IKeyedListElement> rows = server(Location.ENTITY_QNAME).listAll(new ListCriteria());
        assertEquals(1, rows.size());
        assertEquals("Shops", rows.get(0).getData().get("description"));
        rows = server(ActivityLogEntry.ENTITY_QNAME).listAll(new ListCriteria());
        assertEquals(1, rows.size(), "the delete of L1 alone is logged");
        // The entry is loaded by the listed row's key so that its type, device, location and
        // transaction can be read.
        IActivityLogEntry entry = (IActivityLogEntry) server(ActivityLogEntry.ENTITY_QNAME)
                        .load((IEntityKey) rows.get(0).getKey(), LockType.READ_LOCK);
        assertEquals(ActivityLogEntryType.DELETE, entry.getEntryType());
        assertEquals("SERVER01", entry.getDeviceKey().getDeviceId());
        assertEquals("HQ", entry.getLocationKey().getLocationId());
        assertTrue(((IEntityRemovalByKeyTransaction) entry.getTransaction()).getEntityXML().contains("L1"));

        // a file that fails part way keeps nothing of it
        Files.writeString(file, "<Batch>" + xml.getXML(location("L6", "R1")) + "<unknown/></Batch>");
        // No listeners are given. The <unknown/> element comes after L6, so L6 is read before the
        // failure, and the existence check below shows it was not kept.
        assertThrows(DataImportException.class, () -> new DataImporter(List.of()).importFile(file.toFile()));
        assertFalse(server(Location.ENTITY_QNAME).checkExists(new LocationKey("L6")));
    }
}
