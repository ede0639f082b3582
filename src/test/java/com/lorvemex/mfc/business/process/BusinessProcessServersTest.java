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
        return new String[] { "BusinessProcesses", "BusinessProcessTypes", "BusinessProcessTypeUIContexts",
                              "BPInstances", "Roles", "RoleUserDefinedPrivileges", "RoleProcessPrivileges", "Users",
                              "UserRoles", "UserAssociatedLocations", "UserLocationRestrictions" };
    }

    private static void process(String id, String type, String startPrivilege) throws Exception
    {
        server(BusinessProcess.ENTITY_QNAME).save((IKeyedEntity<?>) xml("<core:businessProcess" + NS + "><core:processId>" + id
            + "</core:processId><core:processType><retail:id>" + type + "</retail:id></core:processType>"
            + (startPrivilege == null ? "" : "<core:startPrivilege>" + startPrivilege + "</core:startPrivilege>")
            + "</core:businessProcess>"));
    }

    private static void instance(String id, String processId, String startedBy) throws Exception
    {
        BPInstance instance = new BPInstance();
        instance.setInstanceId(id);
        instance.setBusinessProcessId(processId);
        instance.setStartedBy(startedBy);
        server(BPInstance.ENTITY_QNAME).save(instance);
    }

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
    void processesAndInstancesAreListedForAUserByPrivilegeAndUIContext() throws Exception
    {
        Role role = new Role();
        role.setRoleId("CLERK");
        role.setGroupKey(new GroupKey("region", "North", "H"));
        role.setUserDefinedPrivileges(new HashSet<IPrivilegeKey>(Arrays.asList(new PrivilegeKey("START_ORDER"))));
        role.setPrivileges(new HashSet<IPrivilege>(Arrays.asList(new Privilege("START_VOID"))));
        server(Role.ENTITY_QNAME).save(role);
        User user = new User();
        user.setUserId("U1");
        user.getUserName().setSurname("Smith");
        user.setRoles(new HashSet<IRoleKey>(Arrays.asList(role.getKey())));
        server(User.ENTITY_QNAME).save(user);
        server(BusinessProcessType.ENTITY_QNAME).save((IKeyedEntity<?>) xml("<core:businessProcessType" + NS
            + "><core:processTypeId>SALES</core:processTypeId><core:uiContext>POS</core:uiContext></core:businessProcessType>"));
        process("ORDER", "SALES", "START_ORDER");
        process("VOID", "SALES", "START_VOID");
        process("REFUND", "SALES", "START_REFUND");
        process("INFO", "UNTYPED", null);

        BusinessProcessDBServer processes = (BusinessProcessDBServer) server(BusinessProcess.ENTITY_QNAME);
        // a process whose start privilege no role grants is left out; one with no start privilege is open to all
        assertEquals(Arrays.asList("INFO", "ORDER", "VOID"), ids(processes.listForUser(criteria("UserID", "U1"))));
        // only processes of a stored process type can be started from a UI context
        assertEquals(Arrays.asList("ORDER", "VOID"),
                     ids(processes.listForUserAndUIContext(criteria("UserID", "U1", "UIContextName", "POS"))));

        instance("I1", "ORDER", "U2");
        instance("I2", "GONE", "U2");
        BPInstanceDBServer instances = (BPInstanceDBServer) server(BPInstance.ENTITY_QNAME);
        // the instances of stored processes
        assertEquals(Arrays.asList("I1"), ids(instances.listForUser(criteria("UserId", "U1"))));
    }
}
