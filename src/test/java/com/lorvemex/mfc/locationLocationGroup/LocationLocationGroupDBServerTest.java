/*
 * Saves links from locations to location groups, two for L1 and one for L2, and checks the group
 * keys the server lists for a location before and after a delete.
 */
package com.lorvemex.mfc.locationLocationGroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Location-location groups through their server: the groups of a location.
 */
class LocationLocationGroupDBServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "LocationLocationGroups" };
    }

    private static LocationLocationGroup member(String locationId, String groupId)
    {
        LocationLocationGroup member = new LocationLocationGroup();
        // The key joins a location key with a group key of type location in hierarchy H1.
        member.setKeyProperties(new LocationLocationGroupKey(new LocationKey(locationId),
                        new GroupKey("location", groupId, "H1")));
        return member;
    }

    @Test
    void listsTheGroupsOfALocation() throws Exception
    {
        ILocationLocationGroupServer server = (ILocationLocationGroupServer) EntityServerProxy
                        .getServer(LocationLocationGroup.ENTITY_QNAME);
        server.save(member("L1", "G2"));
        // G2 is saved before G1, yet the list expects G1 first, so the result does not follow save
        // order.
        server.save(member("L1", "G1"));
        server.save(member("L2", "G3"));

        List<IGroupKey> groups = server.getLocationGroupsListForLocation(new LocationKey("L1"));
        assertEquals(2, groups.size());
        assertEquals("G1", groups.get(0).getGroupId());
        assertEquals("H1", groups.get(1).getGroupHierarchyId());

        server.delete(member("L1", "G1").getKey());
        assertEquals(1, server.getLocationGroupsListForLocation(new LocationKey("L1")).size());
        // A location with an empty id gets an empty list.
        assertTrue(server.getLocationGroupsListForLocation(new LocationKey("")).isEmpty());
    }
}
