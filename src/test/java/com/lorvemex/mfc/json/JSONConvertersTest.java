/*
 * Round-trips a SearchFacetCounts through the project's JSON mapper and through the XML utilities,
 * then a URL process mapping and a user through JSON, checking what each written form keeps. The
 * facet field parsed from the XML constant feeds both the facet-field map and the child of the
 * group facet count, so both copies are checked against the same hit count of 3. The mapping part
 * checks the exact JSON text, and that it reads back as a UrlProcessMapping and as a
 * ClientUrlTemplate that writes identical text again.
 */
package com.lorvemex.mfc.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.index.facet.FacetResult;
import com.lorvemex.core.index.facet.SearchFacetKey;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.coreUI.web.urlMapping.ClientUrlTemplate;
import com.lorvemex.coreUI.web.urlMapping.UrlParameter;
import com.lorvemex.coreUI.web.urlMapping.UrlProcessMapping;
import com.lorvemex.mfc.facet.GroupFacetCount;
import com.lorvemex.mfc.facet.IGroupFacetCount;
import com.lorvemex.mfc.facet.SearchFacetCounts;
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.user.User;
import com.lorvemex.test.TestHome;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * X5: maps keyed by name are written as lists, in JSON through the project's mapper and its mix-ins and in XML,
 * and read back keyed by the names.
 */
class JSONConvertersTest
{
    /**
     * A facet result with one field named regions holding one count of 3; the round-trips below
     * key this field by that name.
     */
    private static final String FACETS = "<core:facetResult xmlns:core='http://www.lorvemex.com/core'><core:facetField>"
        + "<core:name>regions</core:name><core:facetCount><core:facetValue>ITEM;groupId=City;</core:facetValue>"
        + "<core:hitCount>3</core:hitCount></core:facetCount></core:facetField></core:facetResult>";

    @Test
    void mapsAreWrittenAsListsAndReadBackByName() throws Exception
    {
        // Runs before the mapper and the XML utilities are used.
        TestHome.init();
        ObjectMapper mapper = JSONUtils.createObjectMapper();
        FacetResult result = (FacetResult) XMLDeserializerUtil.getInstance().createFromXML(FACETS);
        SearchFacetCounts counts = new SearchFacetCounts();
        // The field goes in under the key other, which differs from its own name, so the checks
        // below can tell which of the two the read-back copy is keyed by.
        counts.putAllFacetFields(Map.of(new SearchFacetKey("other"), result.getFacetFields().get(0)));
        GroupFacetCount north = new GroupFacetCount();
        // The parent count gets a region key but no Group; only its child gets a Group.
        north.setGroupKey(new GroupKey("region", "North", "H"));
        GroupFacetCount city = new GroupFacetCount();
        Group group = new Group();
        group.setGroupId("City");
        group.setGroupHierarchyId("H");
        group.setName("City");
        city.setGroup(group);
        // The child shares the parsed facet count object with the field above.
        city.setFacetCount(result.getFacetFields().get(0).getFacetCounts().get(0));
        north.addChild(city);
        counts.putGroupFacetCount(new SearchFacetKey("regions"), north);

        // One copy goes through JSON and one through XML; the loop applies identical checks to
        // both.
        SearchFacetCounts json = mapper.readValue(mapper.writeValueAsString(counts), SearchFacetCounts.class);
        SearchFacetCounts xml = (SearchFacetCounts) XMLDeserializerUtil.getInstance()
                        .createFromXML(XMLSerializerUtil.getInstance().getXML(counts));
        for (SearchFacetCounts back : List.of(json, xml))
        {
            // the facet field comes back under its own name, not the key it was put under
            assertNull(back.getFacetField(new SearchFacetKey("other")));
            assertEquals(3, back.getFacetField(new SearchFacetKey("regions")).getFacetCounts().get(0).getHitCount());
            IGroupFacetCount child = back.getGroupFacetCount(new SearchFacetKey("regions")).getChildGroups().get(0);
            assertEquals("City", child.getGroup().getName());
            // The child was given a Group but no key, yet comes back with a key of type group
            // built from the Group's id City and hierarchy H.
            assertEquals(new GroupKey("group", "City", "H"), child.getGroupKey());
        }
        // no group facet counts: no element for them
        assertFalse(XMLSerializerUtil.getInstance().getXML(new SearchFacetCounts()).contains("groupFacetCounts"));

        UrlProcessMapping mapping = new UrlProcessMapping();
        mapping.getUrlParameters().put("key", new UrlParameter("id"));
        String written = mapper.writeValueAsString(mapping);
        // The map key key is not written: parameters are written as a list under urlParameters,
        // each carrying its own name, so reading keys the map by id.
        assertEquals("{\"urlParameters\":{\"parameters\":[{\"name\":\"id\"}]}}", written);
        assertEquals(Set.of("id"), mapper.readValue(written, UrlProcessMapping.class).getUrlParameters().keySet());
        // The same text read as a ClientUrlTemplate must write back as identical JSON.
        ClientUrlTemplate template = mapper.readValue(written, ClientUrlTemplate.class);
        assertEquals("id", template.getUrlParameters().get("id").getName());
        assertEquals(written, mapper.writeValueAsString(template));

        // a user's previous passwords are never written
        User user = new User();
        user.setUserId("U1");
        // A previous password is set only so the written JSON can be checked for its absence,
        // while the user id must still appear.
        user.setPreviousPasswords(new String[] { "old-secret" });
        written = mapper.writeValueAsString(user);
        assertTrue(written.contains("\"U1\""), written);
        assertFalse(written.contains("old-secret"), written);
    }
}
