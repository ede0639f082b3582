/*
 * Exercises helpers from the places that call them. These are an XSLT extension that internalises
 * imported groups, user password encryption, an EL function and dotted data names, the group facet
 * view, the menu resolver and the web service caller extractor. Each part sets up only the data it
 * needs, and the EL part relies on the regions saved just before it. The nested View gives the
 * menu resolver its view data, formatter and locale.
 */
package com.lorvemex.mfc.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.el.ApplicationProcessELEvaluator;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.ISearchFacetKey;
import com.lorvemex.core.index.facet.ISearchGroupHierarchyFacet;
import com.lorvemex.core.index.facet.SearchFacetKey;
import com.lorvemex.core.objectCache.ICacheManager;
import com.lorvemex.coreUI.format.DataFormatter;
import com.lorvemex.coreUI.format.IDataFormatter;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.IUIProcessRunner;
import com.lorvemex.coreUI.prompts.IPromptView;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.facet.GroupFacetCount;
import com.lorvemex.mfc.facets.bean.ViewFacetsDelegate;
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.group.GroupServerTest;
import com.lorvemex.mfc.group.el.GroupFunctionMapper;
import com.lorvemex.mfc.group.external.ExternalGroupKeyRemapper;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.menu.ButtonMenuItem;
import com.lorvemex.mfc.menu.MenuFolderItem;
import com.lorvemex.mfc.menu.MenuKey;
import com.lorvemex.mfc.menu.resolver.MenuResolver;
import com.lorvemex.mfc.services.WSInvocationClientViewDataExtractor;
import com.lorvemex.mfc.user.util.UserXSLTTransformUtils;
import com.lorvemex.test.DatabaseTest;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.el.StandardELContext;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

/**
 * X6: the helpers run as their callers reach them: an import stylesheet internalises groups, an EL function gives the
 * region root, a search UI shows group facets, a prompt's menu is resolved, a web service call reads who calls it.
 */
class HelpersTest extends DatabaseTest
{
    private static final String IMPORT = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
        + " xmlns:g='xalan://com.lorvemex.mfc.group.util.GroupXSLTTransformUtils'>"
        + "<xsl:template match='/'><xsl:copy-of select='g:internaliseGroup(*)'/></xsl:template></xsl:stylesheet>";

    /**
     * An external group EXT-1 at level 2, whose level-1 ancestor EXT-ROOT has not been imported.
     */
    private static final String GROUP = "<retail:group xmlns:retail='http://www.lorvemex.com/retail'><retail:groupId>EXT-1</retail:groupId>"
        + "<retail:groupHierarchyId>H</retail:groupHierarchyId><retail:level>2</retail:level><retail:level1GroupId>EXT-ROOT</retail:level1GroupId>"
        + "<retail:level2GroupId>EXT-1</retail:level2GroupId><retail:name>Imported</retail:name></retail:group>";

    @Override
    protected String[] tables()
    {
        return new String[] { "Groups", "GeneratedIds" };
    }

    /**
     * Runs the import stylesheet over the group document and returns the output as text; each call
     * is a fresh import.
     */
    private static String internalise() throws Exception
    {
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(IMPORT)))
                        .transform(new StreamSource(new StringReader(GROUP)), new StreamResult(out));
        return out.toString();
    }

    @Test
    void helpersRunWhereTheirCallersReachThem() throws Exception
    {
        // an imported group and its missing ancestor get internal ids of their own; importing it again finds both
        String imported = internalise();
        assertTrue(imported.contains("<retail:externalReferenceId>EXT-1<"), imported);
        // The second import's output equals the first once the first's lastUpdated element is
        // dropped, so the ids given the first time are found again.
        assertEquals(imported.replaceAll("<retail:lastUpdated>.*</retail:lastUpdated>", ""), internalise());
        // The remapper turns an external key into the internal key given on import; EXT-2 was
        // never imported, so it maps to null.
        IGroupKey internal = new ExternalGroupKeyRemapper().remap(new GroupKey("group", "EXT-1", "H"));
        assertTrue(imported.contains("<retail:groupId>" + internal.getGroupId() + "<"), imported);
        assertTrue(imported.contains("<retail:level1GroupId>" + new ExternalGroupKeyRemapper().remap(new GroupKey("group", "EXT-ROOT", "H")).getGroupId() + "<"));
        assertNull(new ExternalGroupKeyRemapper().remap(new GroupKey("group", "EXT-2", "H")));

        // an imported user's e-mail password, encrypted by the system key
        assertEquals("secret", new String(BaseCryptographyUtils.decryptUsingSystemKey(
            UserXSLTTransformUtils.encryptUserEmailPassword("secret")), StandardCharsets.UTF_8));

        // the region root through an EL function
        GroupServerTest.saveAll(false);
        // The mapped function reads the region root, so it needs the regions saved just above, and
        // yields All.
        ApplicationProcessELEvaluator evaluator = new ApplicationProcessELEvaluator();
        ((StandardELContext) evaluator.getContext()).getFunctionMapper().mapFunction("group", "rootId",
            new GroupFunctionMapper().resolveFunction("group", "getRegionRootGroupId"));
        assertEquals("All", evaluator.evaluateVariableOrExpression("${group:rootId()}", String.class.getName()));
        // an item whose name goes on from a shorter item's name
        ApplicationProcessData items = new ApplicationProcessData();
        // Both a.b and a.b.c are whole item names: ${a.b.c} resolves to abc, and text around an
        // expression is kept, so v=${a.b} gives v=ab.
        items.setData("a.b", "ab");
        items.setData("a.b.c", "abc");
        evaluator.addInputData(items);
        assertEquals("abc", evaluator.evaluateVariableOrExpression("${a.b.c}", String.class.getName()));
        assertEquals("v=ab", evaluator.evaluateVariableOrExpression("v=${a.b}", String.class.getName()));

        // the facets a search UI shows: the child groups of the facet's root group with their counts
        GroupFacetCount root = new GroupFacetCount();
        // The root carries only its key and one child, City, whose hit count is never set, so its
        // row shows 0.
        root.setGroupKey(GroupServerTest.NORTH);
        GroupFacetCount city = new GroupFacetCount();
        Group cityGroup = new Group();
        cityGroup.setGroupId("City");
        cityGroup.setName("City");
        city.setGroup(cityGroup);
        root.addChild(city);
        SearchFacetKey regions = new SearchFacetKey("regions");
        ViewFacetsDelegate facets = new ViewFacetsDelegate();
        facets.setGroupFacets(Map.of(regions, root));
        // One displayed facet on the same key, with no selections and a depth of 1, which reaches
        // the root's child City.
        facets.initDisplayedFacets(List.of(new ISearchGroupHierarchyFacet()
        {
            public ISearchFacetKey getFacetKey()
            {
                return regions;
            }

            public List<IGroupKey> getSelections()
            {
                return List.of();
            }

            public int getMaxDepth()
            {
                return 1;
            }
        }));
        // hitCount comes back as a long, so the expected map uses 0L; an Integer 0 would not be
        // equal to it.
        assertEquals(Map.of("groupId", "City", "groupName", "City", "hitCount", 0L),
            facets.getGroupFacetSelections(regions).get(0).getData());

        // a menu resolved over the data of the prompt view and of its prompt
        IApplicationProcessData viewData = new ApplicationProcessData();
        viewData.setData("name", "World");
        IApplicationProcessData promptData = new ApplicationProcessData();
        promptData.setData("shown", Boolean.FALSE);
        // A folder holding one button whose label, visibility and event are expressions, and which
        // links to another menu.
        MenuFolderItem folder = new MenuFolderItem();
        ButtonMenuItem button = new ButtonMenuItem();
        button.setLabel("Hello ${name}");
        button.setVisibilityExpression("${shown}");
        button.setEvent("${name}Process");
        MenuKey other = new MenuKey(null, null, null, null, "Other");
        button.setLinkedMenuKey(other);
        folder.getSubMenuList().add(button);
        Set<com.lorvemex.mfc.menu.IMenuKey> links = new HashSet<>();
        // The resolver reads name from the view's data and shown from the prompt data supplied by
        // the lambda, writes the results back into the button, and adds its linked menu key to the
        // set it is given.
        new MenuResolver(new View(viewData), () -> promptData).resolveMenu(folder, links);
        assertEquals("Hello World", button.getLabel());
        // Visibility comes back as the text "false", not a boolean.
        assertEquals("false", button.getVisibilityExpression());
        assertEquals("WorldProcess", button.getEvent());
        assertEquals(Set.of(other), links);

        // the caller of a web service, from the data of its process
        IApplicationProcessData processData = new ApplicationProcessData();
        Device device = new Device();
        device.setDeviceId("D1");
        // Device and PIN are read from their named data items; the location is null until its own
        // item is set.
        processData.setData(DeviceDataTypes.DEVICE_DATA, device);
        processData.setData(CoreUIDataTypes.USER_PIN_DATA, "1234");
        WSInvocationClientViewDataExtractor extractor = new WSInvocationClientViewDataExtractor();
        assertEquals("D1", extractor.getDeviceId(processData));
        assertEquals("1234", extractor.getUserPin(processData));
        assertNull(extractor.getLocationId(processData));
        Location location = new Location();
        location.setLocationId("L1");
        processData.setData(WSInvocationClientViewDataExtractor.LOCATION_DATA, location);
        assertEquals("L1", extractor.getLocationId(processData));
    }

    /** The prompt view that the UI host hands to the menu resolver. */
    private static final class View implements IPromptView
    {
        /**
         * The data handed back by getProcessData, from which the resolver reads name.
         */
        private final IApplicationProcessData data;

        View(IApplicationProcessData data)
        {
            this.data = data;
        }

        public IApplicationProcessData getProcessData()
        {
            return data;
        }

        public IDataFormatter getDataFormatter()
        {
            return DataFormatter.getInstance();
        }

        public Locale getUserLocale()
        {
            return Locale.UK;
        }

        public IUIProcessRunner getProcessRunner()
        {
            // The runner, privilege manager and cache manager are null, and setCookieValue does
            // nothing; the menu resolution above completes without them.
            return null;
        }

        public Object getPrivilegeManager()
        {
            return null;
        }

        public ICacheManager getCacheManager()
        {
            return null;
        }

        public void setCookieValue(String name, String value)
        {
        }
    }
}
