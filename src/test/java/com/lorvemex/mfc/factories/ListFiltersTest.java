/*
 * Saves a few entities of each kind, creates every registered list filter by name through the
 * factory, and compares the descriptions each one lists with those expected. descriptions() asks a
 * selection filter for its list in the UK locale with any related filters, and reads each row's
 * description. It then checks the factory's name count and a generic filter built from XML. It
 * also checks restriction by related filters, a region list rooted at a picked region, and
 * postcode value normalisation.
 */
package com.lorvemex.mfc.factories;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.ListFilterFactory;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.SelectionListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.address.FormattedPostcodeValueFilter;
import com.lorvemex.mfc.currency.Currency;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.deviceType.DeviceType;
import com.lorvemex.mfc.group.GroupServerTest;
import com.lorvemex.mfc.group.MenuGroup;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.location.LocationTemplate;
import com.lorvemex.mfc.user.User;
import com.lorvemex.test.DatabaseTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * The list filters registered by MFCCoreListFilterDetails, made by the list filter factory, give their lists.
 */
class ListFiltersTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        // Every table the saved entities and the listed filters use.
        return new String[] { "Groups", "Currencies", "DeviceTypes", "Devices", "Locations", "LocationTemplates",
                              "Users", "UserRoles" };
    }

    /**
     * Looks up the server by the entity's qualified name, so one helper saves any kind of entity.
     */
    @SuppressWarnings("unchecked")
    private static void save(IKeyedEntity<?> entity) throws Exception
    {
        EntityServerProxy.getServer(((IEntity) entity).getEntityQName()).save(entity);
    }

    /**
     * A location placed in a region of hierarchy H, which the location list can be restricted by.
     */
    private static Location<?> location(String id, String description, String regionId) throws Exception
    {
        Location<?> location = new Location<>();
        location.setLocationId(id);
        location.setDescription(description);
        location.setRegionGroupKey(new GroupKey("region", regionId, "H"));
        return location;
    }

    private static SelectionListFilter filter(String name) throws Exception
    {
        return (SelectionListFilter) ListFilterFactory.getInstance().createListFilter(name);
    }

    private static List<String> descriptions(SelectionListFilter filter, IListFilter... related) throws Exception
    {
        List<String> descriptions = new ArrayList<String>();
        for (Object row : filter.getList(new ArrayList<IListFilter>(Arrays.asList(related)), Locale.UK))
        {
            Map<String, Object> data = ((IKeyedListElement<?>) row).getData();
            // User rows are read from their description column, and the rows of every other filter
            // from the element's own description; getId() is dereferenced here, so it must not be
            // null.
            descriptions.add(String.valueOf(filter.getId().equals("UserListFilter") ? data.get("description")
                            : ((IKeyedListElement<?>) row).getDescription()));
        }
        return descriptions;
    }

    @Test
    void eachRegisteredFilterGivesItsList() throws Exception
    {
        // Regions only: All, North, City and South, with no groups.
        GroupServerTest.saveAll(false);
        MenuGroup menus = new MenuGroup();
        menus.setGroupId("M");
        // Level 1 makes the menu group a root, listed with the All region by the root group
        // filter.
        menus.setLevel(1);
        menus.setName("Menus");
        save(menus);
        Currency pound = new Currency();
        pound.setCurrencyId("GBP");
        pound.setDescription("Pound");
        save(pound);
        DeviceType till = new DeviceType();
        till.setDeviceTypeId("POS");
        till.setDescription("Till");
        save(till);
        save(location("L1", "North shop", "North"));
        save(location("L2", "South shop", "South"));
        Device device = new Device();
        device.setDeviceId("T1");
        device.setDeviceName("Till one");
        device.setLocationKey(new LocationKey("L1"));
        save(device);
        LocationTemplate<Location<?>> shops = new LocationTemplate<Location<?>>();
        shops.setTemplateId("SHOPS");
        shops.getTemplate().setDescription("Shops");
        save(shops);
        User ann = new User();
        ann.setUserId("ANN");
        ann.getUserName().setSurname("Smith");
        save(ann);

        // A TreeMap, so the filters are checked in the order of their names.
        Map<String, List<String>> expected = new TreeMap<String, List<String>>();
        expected.put("ActivityLogEntryTypeFilter", Arrays.asList("Create", "Update", "Delete", "Other"));
        expected.put("CurrencyListFilter", Arrays.asList("Pound"));
        expected.put("DeviceListFilter", Arrays.asList("Till one"));
        expected.put("DeviceTypeListFilter", Arrays.asList("Till"));
        // The level filter lists levels 1 to 10 whatever groups are saved.
        expected.put("GroupLevelFilter", Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
        // Regions in depth-first order of their paths: All, then North and its child City, then
        // South.
        expected.put("HierarchicalRegionListFilter", Arrays.asList("All", "North", "City", "South"));
        expected.put("LocationListFilter", Arrays.asList("North shop", "South shop"));
        expected.put("LocationTemplateListFilter", Arrays.asList("Shops"));
        expected.put("MenuGroupListFilter", Arrays.asList("Menus"));
        expected.put("RegionListFilter", Arrays.asList("All", "North", "City", "South"));
        expected.put("RootGroupListFilter", Arrays.asList("All", "Menus"));
        // The expected text for the only user, who has just a surname set.
        expected.put("UserListFilter", Arrays.asList("Smith, -"));
        for (String name : expected.keySet())
        {
            assertEquals(expected.get(name), descriptions(filter(name)), name);
        }
        // The factory knows one more name than the map holds, the generic filter, which is given
        // its entity through XML below.
        assertEquals(expected.size() + 1, ListFilterFactory.getInstance().getListFilterNames().size(),
                        "and GenericEntityListFilter");
        // the generic filter lists the entities that its page definition names
        SelectionListFilter currencies = (SelectionListFilter) XMLDeserializerUtil.getInstance().createFromXML(
                        "<core:GenericEntityListFilter xmlns:core=\"http://www.lorvemex.com/core\" entity=\""
                                        + Currency.ENTITY_QNAME + "\"/>");
        // descriptions() calls getId().equals, so a filter not made by the factory must have its
        // id set first.
        currencies.setId("GenericEntityListFilter");
        assertEquals(Arrays.asList("Pound"), descriptions(currencies));

        // the related filters that the list's metadata names restrict it; others are left out
        assertEquals(Arrays.asList("South shop"), descriptions(filter("LocationListFilter"),
                        new TextValueFilter("RegionId", "South"), new TextValueFilter("Colour", "red")));
        // The region list names level as the property that gives each row's indentation.
        assertEquals("level", ((IDataList<?>) filter("RegionListFilter").getList(new ArrayList<IListFilter>(),
                        Locale.UK)).getIndentationLevelProperty());
        // a picked region is the root of the hierarchical region list
        SelectionListFilter north = filter("HierarchicalRegionListFilter");
        north.setValue(GroupServerTest.NORTH);
        // Passing the filter as its own related filter restricts the list to North and its child
        // City.
        assertEquals(Arrays.asList("North", "City"), descriptions(north, north));

        // an entered postcode is matched in its search form; other values as they are
        FormattedPostcodeValueFilter postcode = new FormattedPostcodeValueFilter("PostCode");
        // "ab1 2cd" becomes "AB12CD", upper-cased with the space dropped; the integer 12 passes
        // through unchanged, and matching uses LIKE.
        postcode.setRawValues(new Object[] { "ab1 2cd", 12 });
        assertEquals(Arrays.asList("AB12CD", 12), Arrays.asList(postcode.getValues()));
        assertEquals(ComparisonOperators.LIKE, postcode.getComparisonOperator());
    }
}
