/*
 * Records business process history through the script runner and checks the rows the record action
 * writes, then creates and lists business process type groups. The record helper builds a
 * one-action script from an event type plus type/data pairs. The first test feeds it
 * PROCESS_START, ACTIVITY_START, ACTIVITY_END and PROCESS_END in that order, each run building on
 * the instance, activity and data the earlier ones left, then reads the instance, activity
 * instance, activity data, call hierarchy and history tables. The static helpers server, xml and
 * NS are shared with BusinessProcessServersTest.
 */
package com.lorvemex.mfc.business.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.business.process.ActivityType;
import com.lorvemex.core.business.process.BPActivityData;
import com.lorvemex.core.business.process.BPActivityInstance;
import com.lorvemex.core.business.process.BPCallHierarchy;
import com.lorvemex.core.business.process.BPCallHierarchyKey;
import com.lorvemex.core.business.process.BPInstance;
import com.lorvemex.core.business.process.BPInstanceKey;
import com.lorvemex.core.business.process.BPInstanceStatus;
import com.lorvemex.core.business.process.BusinessProcess;
import com.lorvemex.core.business.process.BusinessProcessHistory;
import com.lorvemex.core.business.process.BusinessProcessTypeGroup;
import com.lorvemex.core.business.process.IBPCallHierarchy;
import com.lorvemex.core.business.process.IBPInstance;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.test.ScriptTest;

import java.util.List;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * A5: business process history recorded through the script runner, and business process type groups.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
class BusinessProcessActionsTest extends ScriptTest
{
    // Declares the core and retail namespace prefixes with a leading space, so the text can be
    // spliced straight after an element name in the XML built here and in
    // BusinessProcessServersTest.
    static final String NS = " xmlns:core='http://www.lorvemex.com/core' xmlns:retail='http://www.lorvemex.com/retail'";

    @Override
    protected String[] tables()
    {
        // Covers every table that processes, activity types, instances, activity instances and
        // their data, call hierarchies, history and type groups are stored in.
        return new String[] { "BusinessProcesses", "ActivityTypes", "BPInstances", "BPActivityInstances",
                              "BPActivityData", "BPCallHierarchies", "BusinessProcessHistory",
                              "BusinessProcessTypeGroups" };
    }

    static IServer server(QName entity) throws Exception
    {
        // Looks up the server for an entity's qualified name through EntityServerProxy.
        return EntityServerProxy.getServer(entity);
    }

    static Object xml(String xml) throws Exception
    {
        // Turns an XML string into its entity object with the shared XMLDeserializerUtil; callers
        // cast the result to the type the root element names.
        return XMLDeserializerUtil.getInstance().createFromXML(xml);
    }

    // Starts the data with the event type, then reads items as pairs, items[0] a data type and
    // items[1] its value and so on, so items must come in pairs. Every value becomes a JSON
    // string, which is why the XML passed here uses single-quoted attributes.
    private String record(String eventType, String... items) throws Exception
    {
        StringBuilder data = new StringBuilder("{\"type\": \"lorvemex.coreUI.business.process.BusinessProcessEventType\", \"data\": \"" + eventType + "\"}");
        for (int i = 0; i < items.length; i += 2)
        {
            data.append(", {\"type\": \"").append(items[i]).append("\", \"data\": \"").append(items[i + 1]).append("\"}");
        }
        return run("[{\"action\": \"com.lorvemex.mfc.business.process.action.RecordBusinessProcessHistoryAction\", \"data\": [" + data + "]}]");
    }

    @Test
    void historyOfAProcessAndItsActivityUpdatesTheInstanceActivityAndDataRows() throws Exception
    {
        // The tables are made before the action's transaction reads them, as at deployment
        for (QName entity : new QName[] { BPInstance.ENTITY_QNAME, BPActivityInstance.ENTITY_QNAME,
                                          BPActivityData.ENTITY_QNAME, BPCallHierarchy.ENTITY_QNAME })
        {
            server(entity).listAll(null);
        }
        // Activity type UI names the implementation class com.example.TakeOrder, which is later
        // copied into the activity instance row as activityType.
        server(ActivityType.ENTITY_QNAME).save((ActivityType) xml("<core:activityType" + NS
            + "><core:activityTypeId>UI</core:activityTypeId><core:implementationType>com.example.TakeOrder</core:implementationType></core:activityType>"));
        // Process ORDER has one activity A1 of activity type UI.
        server(BusinessProcess.ENTITY_QNAME).save((BusinessProcess) xml("<core:businessProcess" + NS
            + "><core:processId>ORDER</core:processId><core:activity><core:activityId>A1</core:activityId><core:name>Take order</core:name>"
            + "<core:activityType><core:activityTypeId>UI</core:activityTypeId></core:activityType></core:activity></core:businessProcess>"));
        // The process data names process ORDER and instance I1, started by initiator U1, and a
        // SYNC call from caller instance I0 to callee I1; the start stores that call in the call
        // hierarchy keyed by the callee I1.
        String processData = "<core:businessProcessData" + NS + "><core:processId>ORDER</core:processId><core:processInstanceId>I1</core:processInstanceId>"
            + "<core:taskData><core:initiator>U1</core:initiator></core:taskData><core:call><core:calleeBPInstance><retail:id>I1</retail:id></core:calleeBPInstance>"
            + "<core:callerBPInstance><retail:id>I0</retail:id></core:callerBPInstance><core:callType>SYNC</core:callType></core:call></core:businessProcessData>";

        // Without a process id nothing is recorded
        assertTrue(record("PROCESS_START").contains("RecordBusinessProcessHistoryAction: Invalid"));
        // With the process data given, the start stores instance I1 as STARTED and puts an event
        // id into the script data.
        String printed = record("PROCESS_START", "lorvemex.core.business.process.BusinessProcessData", processData);
        assertTrue(printed.contains("RecordBusinessProcessHistoryAction: Success"), printed);
        assertNotNull(data("lorvemex.coreUI.business.process.BusinessProcessEventID"));
        IBPInstance instance = (IBPInstance) server(BPInstance.ENTITY_QNAME).load(new BPInstanceKey("I1"), LockType.READ_LOCK);
        assertEquals(BPInstanceStatus.STARTED, instance.getStatus());
        IBPCallHierarchy call = (IBPCallHierarchy) server(BPCallHierarchy.ENTITY_QNAME).load(new BPCallHierarchyKey("I1"), LockType.READ_LOCK);
        assertEquals("I0", ((BPInstanceKey) call.getCallerBPInstance()).getInstanceId());

        // ACTIVITY_START names activity A1 and the instance reference R1; this and the later
        // events get no process data of their own and still succeed, acting on the instance from
        // the earlier run.
        assertTrue(record("ACTIVITY_START", "lorvemex.coreUI.business.process.BusinessProcessActivityId", "A1",
                          "lorvemex.coreUI.business.process.BusinessProcessActivityInstanceRef", "R1").contains(": Success"));
        // ACTIVITY_END gives the outcome Done, which ends up both on the activity instance and on
        // the history row of that event.
        printed = record("ACTIVITY_END", "lorvemex.coreUI.business.process.LastActivityOutcome", "Done");
        assertTrue(printed.contains(": Success"), printed);
        assertTrue(record("PROCESS_END").contains(": Success"));

        // One history row per recorded event: the four successful runs give four rows, and the
        // invalid first run added none.
        assertEquals(4, server(BusinessProcessHistory.ENTITY_QNAME).listAll(null).size());
        // After PROCESS_END the instance is COMPLETED, and its starting activity instance is the
        // single one that A1 created.
        instance = (IBPInstance) server(BPInstance.ENTITY_QNAME).load(new BPInstanceKey("I1"), LockType.READ_LOCK);
        assertEquals(BPInstanceStatus.COMPLETED, instance.getStatus());
        List<IKeyedListElement> activities = server(BPActivityInstance.ENTITY_QNAME).listAll(null);
        assertEquals(1, activities.size());
        assertEquals(activities.get(0).getKey(), instance.getStartingActivityInstance());
        assertEquals("COMPLETED", String.valueOf(activities.get(0).getData().get("status")));
        assertEquals("Done", activities.get(0).getData().get("activityOutcome"));
        assertEquals("com.example.TakeOrder", activities.get(0).getData().get("activityType"));
        // The data as the activity started (INPUT) and as it ended (OUTPUT)
        assertEquals(2, server(BPActivityData.ENTITY_QNAME).listAll(null).size());
        // The activity end holds its outcome; every event holds the task's initiator as its user
        List<IKeyedListElement> history = server(BusinessProcessHistory.ENTITY_QNAME).listAll(null);
        assertTrue(history.stream().anyMatch(row -> "ACTIVITY_END".equals(row.getData().get("eventType")) && "Done".equals(row.getData().get("outcome"))));
        assertTrue(history.stream().allMatch(row -> "U1".equals(row.getData().get("userId"))));
    }

    @Test
    void groupsOfABusinessProcessTypeAreCreatedStoredAndListed() throws Exception
    {
        // A group key template whose %s takes the group id; both groups get type region and
        // hierarchy H.
        String group = "\"<retail:groupKey" + NS + "><retail:groupId>%s</retail:groupId><retail:groupTypeId>region</retail:groupTypeId>"
            + "<retail:groupHierarchyId>H</retail:groupHierarchyId></retail:groupKey>\"";
        // The process type key RETURNS, passed as XML data to both actions.
        String typeKey = "{\"type\": \"lorvemex.core.business.process.BusinessProcessTypeKey\", \"data\": \"<core:businessProcessTypeKey"
            + NS + "><retail:id>RETURNS</retail:id></core:businessProcessTypeKey>\"}";
        // The create action turns the two group keys into type group entities for RETURNS and puts
        // them back under lorvemex.coreUI.List.
        String printed = run("[{\"action\": \"com.lorvemex.mfc.business.process.action.CreateBusinessProcessTypeGroupsListAction\", \"data\": ["
            + typeKey + ", {\"type\": \"lorvemex.coreUI.List\", \"data\": [" + group.formatted("North") + ", " + group.formatted("South") + "]}]}]");
        assertTrue(printed.contains(": Success"), printed);
        // Each created entity is saved through the type group server, so the list action below
        // finds it in storage.
        for (Object created : (List<?>) data("lorvemex.coreUI.List"))
        {
            server(BusinessProcessTypeGroup.ENTITY_QNAME).save((com.lorvemex.core.entities.IKeyedEntity) created);
        }

        // Listing the groups for RETURNS gives the two keys back as North then South, each with
        // hierarchy H.
        printed = run("[{\"action\": \"com.lorvemex.mfc.business.process.action.GetGroupListForBusinessProcessTypeAction\", \"data\": ["
            + typeKey + "]}]");
        assertTrue(printed.contains(": Success"), printed);
        List<IGroupKey> listed = (List<IGroupKey>) data("lorvemex.coreUI.List");
        assertEquals(2, listed.size());
        assertEquals("North", listed.get(0).getGroupId());
        assertEquals("H", listed.get(1).getGroupHierarchyId());
    }
}
