/*
 * Checks which business processes and process instances the DB servers list for a user. The
 * helpers process, type, user and instance save the setup rows, and criteria builds text filters
 * from name/value pairs. ids turns the listed rows into a sorted list of process or instance ids,
 * so each comparison is independent of listing order. The test gives each of two users a role with
 * user-defined privileges and one process privilege, stores six processes over two types with UI
 * contexts POS and WEB, and compares each user's lists with and without a UI context.
 */
package com.lorvemex.mfc.business.process;

import static com.lorvemex.mfc.business.process.BusinessProcessActionsTest.NS;
import static com.lorvemex.mfc.business.process.BusinessProcessActionsTest.server;
import static com.lorvemex.mfc.business.process.BusinessProcessActionsTest.xml;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.business.process.BPInstance;
import com.lorvemex.core.business.process.BPInstanceKey;
import com.lorvemex.core.business.process.BusinessProcess;
import com.lorvemex.core.business.process.BusinessProcessKey;
import com.lorvemex.core.business.process.BusinessProcessType;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IPrivilegeKey;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.PrivilegeKey;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.User;
import com.lorvemex.test.DatabaseTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * E14: business processes and their instances listed for a user, by the privileges of the user's roles and by UI
 * context, through the servers that the mappings name.
 */
class BusinessProcessServersTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        // The process, type and instance tables come with the role and user tables that hold the
        // privileges the lists are filtered by.
        return new String[] { "BusinessProcesses", "BusinessProcessTypes", "BusinessProcessTypeUIContexts",
                              "BPInstances", "Roles", "RoleUserDefinedPrivileges", "RoleProcessPrivileges", "Users",
                              "UserRoles", "UserAssociatedLocations", "UserLocationRestrictions" };
    }

    /**
     * Saves a process of the given type; a null start or administer privilege leaves that element
     * out of the XML, so the process has none.
     */
    private static void process(String id, String type, String startPrivilege, String administerPrivilege)
                    throws Exception
    {
        server(BusinessProcess.ENTITY_QNAME).save((IKeyedEntity<?>) xml("<core:businessProcess" + NS + "><core:processId>" + id
            + "</core:processId><core:processType><retail:id>" + type + "</retail:id></core:processType>"
            + (startPrivilege == null ? "" : "<core:startPrivilege>" + startPrivilege + "</core:startPrivilege>")
            + (administerPrivilege == null ? "" : "<core:administerPrivilege>" + administerPrivilege
                            + "</core:administerPrivilege>")
            + "</core:businessProcess>"));
    }

    private static void type(String id, String context) throws Exception
    {
        // Saves a process type with one UI context.
        server(BusinessProcessType.ENTITY_QNAME).save((IKeyedEntity<?>) xml("<core:businessProcessType" + NS
            + "><core:processTypeId>" + id + "</core:processTypeId><core:uiContext>" + context
            + "</core:uiContext></core:businessProcessType>"));
    }

    /**
     * Saves a role in group North of type region and hierarchy H, whose user-defined privileges
     * are the given keys and whose process privileges hold just processPrivilege, then a user
     * holding only that role; the user id doubles as the surname.
     */
    private static void user(String userId, String roleId, String[] rolePrivileges, String processPrivilege)
                    throws Exception
    {
        Role role = new Role();
        role.setRoleId(roleId);
        role.setGroupKey(new GroupKey("region", "North", "H"));
        Set<IPrivilegeKey> privileges = new HashSet<IPrivilegeKey>();
        for (String privilege : rolePrivileges)
        {
            privileges.add(new PrivilegeKey(privilege));
        }
        role.setUserDefinedPrivileges(privileges);
        // Both privilege sets count: U1 reaches VOID only through its process privilege
        // START_VOID.
        role.setPrivileges(new HashSet<IPrivilege>(Arrays.asList(new Privilege(processPrivilege))));
        server(Role.ENTITY_QNAME).save(role);
        User user = new User();
        user.setUserId(userId);
        user.getUserName().setSurname(userId);
        user.setRoles(new HashSet<IRoleKey>(Arrays.asList(role.getKey())));
        server(User.ENTITY_QNAME).save(user);
    }

    /**
     * Saves an instance of a process id, which need not name a stored process, with the user that
     * started it.
     */
    private static void instance(String id, String processId, String startedBy) throws Exception
    {
        BPInstance instance = new BPInstance();
        instance.setInstanceId(id);
        instance.setBusinessProcessId(processId);
        instance.setStartedBy(startedBy);
        server(BPInstance.ENTITY_QNAME).save(instance);
    }

    /**
     * Takes each row key's instance id for a BPInstanceKey and otherwise the BusinessProcessKey
     * id, sorted so expected lists can be written alphabetically.
     */
    private static List<String> ids(List<IKeyedListElement> rows)
    {
        List<String> ids = new ArrayList<String>();
        for (IKeyedListElement row : rows)
        {
            ids.add(row.getKey() instanceof BPInstanceKey ? ((BPInstanceKey) row.getKey()).getInstanceId()
                            : ((BusinessProcessKey) row.getKey()).getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /**
     * Pairs the arguments as filter name and value: criteria("UserID", "U2", "UIContextName",
     * "POS") makes two text filters. The process lists here use UserID and the instance list
     * UserId.
     */
    private static ListCriteria criteria(String... filters)
    {
        ListCriteria criteria = new ListCriteria();
        for (int i = 0; i < filters.length; i += 2)
        {
            criteria.getFilters().add(new TextValueFilter(filters[i], filters[i + 1]));
        }
        return criteria;
    }

    @Test
    void processesAndInstancesAreListedForEachUserByPrivilegeAndUIContext() throws Exception
    {
        // U1 holds START_ORDER as a role privilege and START_VOID as a process privilege; U2 holds
        // START_REFUND and ADMIN_REFUND as role privileges and START_REPORT as a process
        // privilege.
        user("U1", "CLERK", new String[] { "START_ORDER" }, "START_VOID");
        user("U2", "MANAGER", new String[] { "START_REFUND", "ADMIN_REFUND" }, "START_REPORT");
        type("SALES", "POS");
        type("BACK", "WEB");
        // INFO has no start privilege and appears for both users; PAYOUT needs START_PAYOUT, which
        // neither user holds, so it appears in no list.
        process("ORDER", "SALES", "START_ORDER", null);
        process("VOID", "SALES", "START_VOID", null);
        process("REFUND", "SALES", "START_REFUND", "ADMIN_REFUND");
        process("REPORT", "BACK", "START_REPORT", null);
        process("INFO", "SALES", null, null);
        process("PAYOUT", "SALES", "START_PAYOUT", null);

        BusinessProcessDBServer processes = (BusinessProcessDBServer) server(BusinessProcess.ENTITY_QNAME);
        // a role privilege or a process privilege of the user's role grants the start; no start privilege is open
        assertEquals(Arrays.asList("INFO", "ORDER", "VOID"), ids(processes.listForUser(criteria("UserID", "U1"))));
        // U2 gets REFUND and REPORT from its privileges plus the open INFO, but not ORDER or VOID.
        assertEquals(Arrays.asList("INFO", "REFUND", "REPORT"), ids(processes.listForUser(criteria("UserID", "U2"))));
        // only the processes whose type has the UI context
        assertEquals(Arrays.asList("INFO", "REFUND"),
                     ids(processes.listForUserAndUIContext(criteria("UserID", "U2", "UIContextName", "POS"))));
        // With WEB only REPORT, of type BACK, remains; INFO and REFUND are of type SALES, whose
        // context is POS.
        assertEquals(Arrays.asList("REPORT"),
                     ids(processes.listForUserAndUIContext(criteria("UserID", "U2", "UIContextName", "WEB"))));

        instance("I1", "ORDER", "U1");
        instance("I2", "REFUND", "U2");
        // I3 belongs to GONE, a process that was never stored, so it is listed for neither user.
        instance("I3", "GONE", "U2");
        BPInstanceDBServer instances = (BPInstanceDBServer) server(BPInstance.ENTITY_QNAME);
        // the instances of stored processes with no administer privilege, or one that the user's roles hold
        assertEquals(Arrays.asList("I1"), ids(instances.listForUser(criteria("UserId", "U1"))));
        // U1 sees I1 because ORDER has no administer privilege; U2 also sees I2 by holding
        // ADMIN_REFUND, the administer privilege of REFUND, and sees I1 although U1 started it.
        assertEquals(Arrays.asList("I1", "I2"), ids(instances.listForUser(criteria("UserId", "U2"))));
    }
}
