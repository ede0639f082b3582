/*
 * Checks the region-scoped servers for rule sets, rule definitions and field rules against the
 * tables named by tables(). Before each test, regions() saves a two-level region tree: Europe at
 * level 1 and Britain below it at level 2. Each test then saves the same id in both regions.
 * Lookups, region lists and exports are expected to pick the entry of the most specific region,
 * falling back to the region above it. The region keys are shared constants, so keys saved with
 * entries equal the keys looked up, and the loops can compare them with ==.
 */
package com.lorvemex.mfc.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.ICursorDataList;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ExportCriteria;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.mfc.group.Region;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rule sets and field rules, kept per region: a lookup or a list for a region takes the entries of the region and
 * of the regions above it, the most specific first.
 */
class RuleServersTest extends DatabaseTest
{
    /**
     * Group keys of type region in hierarchy H, whose ids match the Region rows saved in
     * regions(); lookups for Britain walk up to Europe through those rows.
     */
    private static final IGroupKey EUROPE = new GroupKey("region", "EU", "H");
    private static final IGroupKey BRITAIN = new GroupKey("region", "UK", "H");

    /**
     * Tables given to the DatabaseTest base for these tests: Groups holds the regions and the
     * other three hold the rule entities.
     */
    @Override
    protected String[] tables()
    {
        return new String[] { "Groups", "RuleSets", "RuleDefinitions", "FieldRules" };
    }

    /**
     * The proxy returns an untyped server, so the cast to a Region server is unchecked.
     */
    @SuppressWarnings("unchecked")
    @BeforeEach
    void regions() throws Exception
    {
        IServer<IGroupKey, Region> groups = EntityServerProxy.getServer(Region.ENTITY_QNAME);
        Region europe = new Region();
        europe.setGroupId("EU");
        europe.setGroupHierarchyId("H");
        // Europe is the top of hierarchy H: level 1, with its own id as the level 1 group.
        europe.setLevel(1);
        europe.setLevel1GroupId("EU");
        groups.save(europe);
        Region britain = new Region();
        britain.setGroupId("UK");
        britain.setGroupHierarchyId("H");
        // Britain is two levels deep, with the path EU then UK, which places it below Europe.
        britain.setLevel(2);
        britain.setLevel1GroupId("EU");
        britain.setLevel2GroupId("UK");
        groups.save(britain);
    }

    /**
     * Builds an unsaved rule set whose key is the id together with the region, so one id can be
     * saved once per region.
     */
    private static RuleSet ruleSet(String id, IGroupKey region, String name)
    {
        RuleSet ruleSet = new RuleSet();
        ruleSet.setRuleSetId(id);
        ruleSet.setRegionKey(region);
        ruleSet.setName(name);
        return ruleSet;
    }

    @Test
    void ruleSetsOfARegionOverrideThoseAboveIt() throws Exception
    {
        IRuleSetServer server = (IRuleSetServer) EntityServerProxy.getServer(RuleSet.ENTITY_QNAME);
        // RS1 exists in both regions, while RS2 exists only in Europe.
        server.save(ruleSet("RS1", EUROPE, "Europe"));
        server.save(ruleSet("RS1", BRITAIN, "Britain"));
        server.save(ruleSet("RS2", EUROPE, "Common"));

        // Britain's own RS1 wins over Europe's, Europe sees only its own RS1, and RS2 asked for
        // Britain falls back to Europe's Common.
        assertEquals("Britain", server.lookup(new RuleSetKey("RS1", BRITAIN)).getName());
        assertEquals("Europe", server.lookup(new RuleSetKey("RS1", EUROPE)).getName());
        assertEquals("Common", server.lookup(new RuleSetKey("RS2", BRITAIN)).getName());
        // FR is not a saved region, so no entry is found and the lookup throws
        // NoSuchRecordException.
        assertThrows(NoSuchRecordException.class, () -> server.lookup(new RuleSetKey("RS2", new GroupKey("region",
                        "FR", "H"))));

        // With false, each id appears once for Britain: RS1 from Britain comes first, then RS2
        // from Europe, giving 2 rows.
        List<IKeyedListElement> forBritain = server.listAllForRegion(new ListCriteria(), BRITAIN, false);
        assertEquals(2, forBritain.size());
        assertEquals(new RuleSetKey("RS1", BRITAIN), forBritain.get(0).getKey());
        assertEquals("Common", forBritain.get(1).getData().get("name"));
        // With true, overridden entries are kept as well: Britain sees all 3 rows and Europe its
        // own 2.
        assertEquals(3, server.listAllForRegion(new ListCriteria(), BRITAIN, true).size());
        assertEquals(2, server.listAllForRegion(new ListCriteria(), EUROPE, true).size());
        // listAll ignores regions and returns every saved row.
        assertEquals(3, server.listAll(new ListCriteria()).size());
    }

    /**
     * Counts the rows whose data carries a non-null XML value; an exported row without it is not
     * counted.
     */
    private static int count(ICursorDataList<IKeyedListElement<?>> rows)
    {
        int count = 0;
        for (IKeyedListElement<?> row : rows)
        {
            count += row.getData().get("XML") != null ? 1 : 0;
        }
        return count;
    }

    @Test
    void ruleDefinitionsOfARegionOverrideThoseAboveItAndExportForRegions() throws Exception
    {
        // Cast to the DB server class, because exportForRegion is called on it.
        RuleDefinitionDBServer server = (RuleDefinitionDBServer) EntityServerProxy
                        .getServer(RuleDefinition.ENTITY_QNAME);
        for (IGroupKey region : new IGroupKey[] { EUROPE, BRITAIN })
        {
            RuleDefinition definition = new RuleDefinition();
            definition.setRuleId("R1");
            definition.setRuleSetId("RS1");
            definition.setRegionKey(region);
            // The == test works because the loop iterates over the same constant instances.
            definition.setName(region == EUROPE ? "Europe" : "Britain");
            server.save(definition);
        }

        assertEquals("Britain", server.lookup(new RuleDefinitionKey("R1", "RS1", BRITAIN)).getName());
        // Only one row is listed for Britain, because Britain's R1 hides Europe's.
        assertEquals(1, server.listAllForRegion(new ListCriteria(), BRITAIN, false).size());
        // Exporting for Europe yields 2 rows with XML: Europe's own definition and Britain's, from
        // the region below it.
        assertEquals(2, count(server.exportForRegion(null, "XML", null, null, EUROPE)));
        // The same export, made with criteria whose target scope is Britain, yields only Britain's
        // definition.
        ExportCriteria<IGroupKey> scope = new ExportCriteria<IGroupKey>();
        scope.setTargetScope(BRITAIN);
        assertEquals(1, count(server.exportForRegion(null, scope)));
    }

    @Test
    void fieldRulesOfARegionOverrideThoseAboveIt() throws Exception
    {
        IFieldRuleServer server = (IFieldRuleServer) EntityServerProxy.getServer(FieldRule.ENTITY_QNAME);
        // Europe's rule is mandatory and Britain's is not, so the flag shows which region's rule a
        // lookup returned.
        for (IGroupKey region : new IGroupKey[] { EUROPE, BRITAIN })
        {
            FieldRule rule = new FieldRule();
            rule.setFieldId("postcode");
            rule.setRuleId("R1");
            rule.setRuleSetId("RS1");
            rule.setRegionKey(region);
            rule.setMandatory(region == EUROPE);
            server.save(rule);
        }

        // The lookup for Britain returns Britain's own rule, which is not mandatory.
        assertFalse(server.lookup(new FieldRuleKey("postcode", "R1", "RS1", BRITAIN)).getMandatory());
        List<IKeyedListElement> forBritain = server.listAllForRegion(new ListCriteria(), BRITAIN, false);
        assertEquals(1, forBritain.size());
        assertEquals(false, forBritain.get(0).getData().get("mandatory"));
        // After Britain's rule is deleted, the same key resolves to Europe's mandatory rule, so
        // the delete removes only the row of that exact region.
        server.delete(new FieldRuleKey("postcode", "R1", "RS1", BRITAIN));
        assertEquals(true, server.lookup(new FieldRuleKey("postcode", "R1", "RS1", BRITAIN)).getMandatory());
    }
}
