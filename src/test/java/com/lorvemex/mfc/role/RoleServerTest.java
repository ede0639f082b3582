/*
 * Checks the role servers: the database server resolves roles by region and stores their process
 * and user-defined privileges, and the file server runs without the proxy. Regions come from
 * GroupServerTest, where CITY lies under North and every region lies under All. Its static role,
 * column and keys helpers are also used by ExportRolesTest.
 */
package com.lorvemex.mfc.role;

import static com.lorvemex.mfc.group.GroupServerTest.ALL;
import static com.lorvemex.mfc.group.GroupServerTest.CITY;
import static com.lorvemex.mfc.group.GroupServerTest.NORTH;
import static com.lorvemex.mfc.group.GroupServerTest.SOUTH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.core.database.RecordAlreadyExistsException;
import com.lorvemex.core.database.WrappedDBConnection;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ExportCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.mfc.group.GroupServerTest;
import com.lorvemex.mfc.group.IRegionTargetedExportServer;
import com.lorvemex.test.DatabaseTest;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * Roles by region (in the regions of {@link GroupServerTest}), user-defined privileges, and roles kept in files.
 */
class RoleServerTest extends DatabaseTest
{
    /**
     * Names the group, role and privilege tables the database test reads or writes.
     */
    @Override
    protected String[] tables()
    {
        return new String[] { "Groups", "Roles", "RoleProcessPrivileges", "RoleUserDefinedPrivileges",
                              "UserDefinedPrivileges" };
    }

    /**
     * Builds an unsaved role with one process privilege per given id.
     */
    static Role role(String roleId, IGroupKey region, String description, String... privileges)
    {
        Role role = new Role();
        role.setRoleId(roleId);
        role.setGroupKey(region);
        role.setDescription(description);
        for (String privilege : privileges)
        {
            role.getPrivileges().add(new Privilege(privilege));
        }
        return role;
    }

    /**
     * Reads one data column from each list row, keeping row order.
     */
    static List<Object> column(Iterable<?> list, String column)
    {
        List<Object> values = new ArrayList<Object>();
        list.forEach(element -> values.add(((IKeyedListElement<?>) element).getData().get(column)));
        return values;
    }

    /**
     * Renders each row's key as roleId@groupId in a sorted set, so ADMIN in North reads
     * "ADMIN@North".
     */
    static Set<String> keys(Iterable<IKeyedListElement<?>> rows)
    {
        Set<String> keys = new TreeSet<String>();
        rows.forEach(row -> keys.add(((IRoleKey) row.getKey()).getRoleId() + "@"
                        + ((IRoleKey) row.getKey()).getGroupKey().getGroupId()));
        return keys;
    }

    @Test
    void roleServerServesRolesByRegion() throws Exception
    {
        GroupServerTest.saveAll(false);
        IRoleServer server = (IRoleServer) EntityServerProxy.getServer(Role.ENTITY_QNAME);
        // The North ADMIN gets two process privileges and one user-defined privilege key, and the
        // SQL check at the end counts these rows.
        Role north = role("ADMIN", NORTH, "Admin north", "p.a", "p.b");
        north.getUserDefinedPrivileges().add(new PrivilegeKey("u.x"));
        server.save(role("ADMIN", ALL, "Admin", "p.a"));
        server.save(north);
        server.save(role("CLERK", ALL, "Clerk"));

        IUserDefinedPrivilegeServer privileges = (IUserDefinedPrivilegeServer) EntityServerProxy
                        .getServer(Privilege.ENTITY_QNAME);
        Privilege privilege = new Privilege("u.x");
        privilege.setDescription("Extra");
        privileges.save(privilege);
        // The user-defined privilege server lists the stored u.x with its description.
        assertEquals(List.of("Extra"), column(privileges.listAll(new ListCriteria()), "description"));

        // The most specific region on the key's path wins.
        assertEquals("Admin north", server.lookup(new RoleKey("ADMIN", CITY)).getDescription());
        // SOUTH has no ADMIN of its own, so lookup falls back to the All role.
        assertEquals("Admin", server.lookup(new RoleKey("ADMIN", SOUTH)).getDescription());
        // In North, ADMIN@North hides ADMIN@All, and CLERK comes from All.
        assertEquals(List.of("Admin north", "Clerk"),
                        column(server.listAllForRegion(new ListCriteria(), NORTH, false), "description"));

        IRegionTargetedExportServer exports = (IRegionTargetedExportServer) server;
        ExportCriteria<IGroupKey> inNorth = new ExportCriteria<IGroupKey>();
        inNorth.setTargetScope(NORTH);
        // A target scope keeps only roles stored in North itself.
        assertEquals(Set.of("ADMIN@North"), keys(exports.exportForRegion(null, inNorth)));
        // SOUTH receives the All roles, not North's.
        assertEquals(Set.of("ADMIN@All", "CLERK@All"), keys(exports.exportForRegion(null, "XML", null, null, SOUTH)));

        // The query bypasses the server to count raw rows: North's two process privileges, and the
        // single user-defined privilege.
        try (ResultSet rs = ((WrappedDBConnection) session.getConnection()).getConnection().createStatement()
                        .executeQuery("SELECT (SELECT COUNT(*) FROM RoleProcessPrivileges WHERE Group_Id = 'North'),"
                                        + " (SELECT COUNT(*) FROM RoleUserDefinedPrivileges)"))
        {
            rs.next();
            assertEquals(List.of(2, 1), List.of(rs.getInt(1), rs.getInt(2)));
        }
    }

    @Test
    void roleFileServerKeepsRolesInFiles() throws Exception
    {
        // The file server is created directly rather than through the proxy, so it needs its
        // server name set before use.
        RoleFileServer files = new RoleFileServer();
        files.setServerQName(Role.ENTITY_QNAME);
        files.insert(role("ADMIN", ALL, "Admin"));
        files.insert(role("CLERK", ALL, "A clerk"));
        // Inserting an existing key throws RecordAlreadyExistsException rather than overwriting.
        assertThrows(RecordAlreadyExistsException.class, () -> files.insert(role("ADMIN", ALL, "Again")));
        assertEquals("Admin", files.lookup(new RoleKey("ADMIN", ALL)).getDescription());

        ListCriteria criteria = new ListCriteria();
        criteria.addOrderByProperty(new OrderByProperty("description", SortDirection.ASCENDING));
        // "A clerk" sorts before "Admin" by description, so CLERK comes first. Both roles are in
        // All, so NORTH sees both.
        assertEquals(List.of("CLERK", "ADMIN"), column(files.listAllForRegion(criteria, NORTH, false), "roleId"));
        // The filter is added to the same criteria, so the sort still applies.
        criteria.getFilters().add(new TextValueFilter("RoleId", "ADMIN"));
        assertEquals(List.of("ADMIN"), column(files.listAll(criteria), "roleId"));

        files.delete(new RoleKey("ADMIN", ALL));
        // After the delete, checkExists reports the key as absent.
        assertFalse(files.checkExists(new RoleKey("ADMIN", ALL)));
    }
}
