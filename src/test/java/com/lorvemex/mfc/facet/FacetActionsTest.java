/*
 * Feeds a facet search result and parent region keys to the group facet count actions through the
 * script runner, and checks the per-parent counts they leave in the process data. Regions are
 * saved first so that the actions can load the child groups. The multi-parent action builds the
 * count map, and the single-parent action then adds to that same map.
 */
package com.lorvemex.mfc.facet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.mfc.group.GroupServerTest;
import com.lorvemex.test.ScriptTest;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A9: facet counts of a search result extracted for the child groups of a group, through the script runner.
 */
class FacetActionsTest extends ScriptTest
{
    /**
     * A JSON string literal holding a group key of type region in hierarchy H, formatted with the
     * group id to fill in, e.g. North.
     */
    private static final String KEY = "\"<retail:groupKey xmlns:retail='http://www.lorvemex.com/retail'><retail:groupId>%s</retail:groupId>"
        + "<retail:groupTypeId>region</retail:groupTypeId><retail:groupHierarchyId>H</retail:groupHierarchyId></retail:groupKey>\"";

    @Override
    protected String[] tables()
    {
        return new String[] { "Groups" };
    }

    /**
     * Builds one facet count whose value packs the group type, id and hierarchy, with null variant
     * fields, as semicolon-separated name=value pairs, e.g. City of type region with 3 hits.
     */
    private static String count(String groupId, String type, int hits)
    {
        return "<core:facetCount><core:facetValue>ITEM;groupTypeId=" + type + ";groupId=" + groupId
               + ";groupHierarchyId=H;variantGroupTypeId=null;variantGroupId=null;variantGroupHierarchyId=null;</core:facetValue><core:hitCount>"
               + hits + "</core:hitCount></core:facetCount>";
    }

    @Test
    void facetCountsAreExtractedForTheChildGroupsOfParentGroups() throws Exception
    {
        GroupServerTest.saveAll(false);
        // Two data items: the facet result with three counts (two regions and one store group),
        // and the name of the facet field to read.
        String result = "{\"type\": \"lorvemex.search.FacetResult\", \"data\": \"<core:facetResult xmlns:core='http://www.lorvemex.com/core'>"
            + "<core:facetField><core:name>regions</core:name>" + count("City", "region", 3) + count("South", "region", 2)
            + count("Other", "store", 9) + "</core:facetField></core:facetResult>\"}, {\"type\": \"lorvemex.search.FacetName\", \"data\": \"regions\"}";
        String printed = run("[{\"action\": \"com.lorvemex.mfc.facet.actions.ExtractGroupFacetCountsAction\", \"data\": [" + result
            + ", {\"type\": \"lorvemex.search.ParentGroupKeys\", \"data\": [" + KEY.formatted("North") + "]}]}]");
        assertTrue(printed.contains("ExtractGroupFacetCountsAction: Success"), printed);
        Map<IGroupKey, IGroupFacetCount> counts = (Map<IGroupKey, IGroupFacetCount>) data("lorvemex.search.GroupFacetCounts");
        IGroupFacetCount north = counts.get(new GroupKey("region", "North", "H"));
        // the groups of the same type and hierarchy, loaded, with their counts; the store group is left out
        assertEquals(2, north.getChildGroups().size());
        assertEquals("City", north.getChildGroups().get(0).getGroup().getName());
        assertEquals(3, north.getChildGroups().get(0).getFacetCount().getHitCount());

        // the single-parent action adds the counts of its parent to the map it is given
        printed = run("[{\"action\": \"com.lorvemex.mfc.facet.actions.ExtractGroupFacetCountAction\", \"data\": ["
            + "{\"type\": \"lorvemex.search.ParentGroupKey\", \"data\": " + KEY.formatted("All") + "}]}]");
        assertTrue(printed.contains("ExtractGroupFacetCountAction: Success"), printed);
        // Two entries, North from the first run and All from this one, so the count map in the
        // process data is kept between runs.
        assertEquals(2, ((Map<?, ?>) data("lorvemex.search.GroupFacetCounts")).size());
    }
}
