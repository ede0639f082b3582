/*
 * Runs the device actions through the script runner in three JSON scripts, with the DEVICE or
 * STATUS package prefix pasted in through %1$s. The first finds an empty database, creates the
 * minimum data for device SERVER01 and user ADMIN, and checks the device. The second clears the
 * device from the process data, registers it again and loads the service device. The third sends a
 * version record, a status event and a broadcast to the monitor process started by
 * DeviceStatusListenerTest, whose stored message is then inspected.
 */
package com.lorvemex.mfc.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.test.ScriptTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A8: the device actions through the script runner.
 */
class DeviceActionsTest extends ScriptTest
{
    private static final String DEVICE = "com.lorvemex.mfc.device.";

    private static final String STATUS = "com.lorvemex.mfc.device.status.actions.";

    @Override
    protected String[] tables()
    {
        return new String[] { "Devices", "Users", "UserRoles", "Roles", "SequenceNumbers" };
    }

    @Test
    void devicesAreMadeRegisteredLoadedAndBroadcast() throws Exception
    {
        // %1$s is the DEVICE prefix, so every action name becomes a fully qualified class name.
        String printed = run("""
            [{"action": "%1$sCheckEmptyDatabaseAction", "data": []},
             {"action": "%1$sCreateMinimumDataAction",
              "data": [{"type": "lorvemex.mfc.DeviceId", "data": "SERVER01"},
                       {"type": "lorvemex.signOn.PIN", "data": "1234"},
                       {"type": "lorvemex.signOn.UserId", "data": "ADMIN"},
                       {"type": "lorvemex.coreUI.Privileges", "data": "MaintainUsers,ViewUsers"}]},
             {"action": "%1$sCheckEmptyDatabaseAction", "data": []},
             {"action": "%1$sCheckDeviceAction", "data": []}]
            """.formatted(DEVICE));
        // the device and the user made are output
        assertTrue(printed.contains("CheckEmptyDatabaseAction: False\n" + DEVICE + "CheckDeviceAction: Success"), printed);
        assertEquals("ADMIN", ((IUser) data("lorvemex.coreUI.User")).getUserId());
        // Removing the device data makes the next CheckDeviceAction fail, so it is the
        // registration below that puts SERVER01 back.
        runner.getProcessData().remove(DeviceDataTypes.DEVICE_DATA);
        // printed gathers the output of both runs, since the ordered check below spans them.
        printed += run("""
            [{"action": "%1$sCheckDeviceAction", "data": []},
             {"action": "%1$sDeviceRegistrationAction", "data": [{"type": "lorvemex.mfc.DeviceId", "data": "TILL9"}]},
             {"action": "%1$sDeviceRegistrationAction", "data": [{"type": "lorvemex.mfc.DeviceId", "data": "SERVER01"}]},
             {"action": "%1$sCheckDeviceAction", "data": []},
             {"action": "%1$sactions.LoadServiceDeviceAction", "data": []}]
            """.formatted(DEVICE));
        // These are the expected output lines in order; TILL9 is refused with InvalidDeviceId,
        // while SERVER01, the device made by CreateMinimumDataAction, registers.
        for (String line : new String[] { "CheckEmptyDatabaseAction: True", "CreateMinimumDataAction: Success",
                                          "CheckEmptyDatabaseAction: False", "CheckDeviceAction: Fail",
                                          "DeviceRegistrationAction: lorvemex.deviceRegistration.InvalidDeviceId",
                                          "DeviceRegistrationAction: Success", "CheckDeviceAction: Success",
                                          "LoadServiceDeviceAction: Success" })
        {
            assertTrue(printed.contains(line), line + " in " + printed);
            // Cutting printed at the match means the next expected line is searched for only from
            // this point onward, which enforces their order.
            printed = printed.substring(printed.indexOf(line));
        }
        assertEquals("SERVER01", ((IDevice) data("lorvemex.mfc.Device")).getDeviceId());
        // the first user holds the role made for it
        IUser admin = (IUser) EntityServerProxy.getServer(User.ENTITY_QNAME).load(new UserKey("ADMIN"), LockType.READ_LOCK);
        // Mapping the role keys to their ids gives a plain list that must be exactly ADMIN.
        assertEquals(List.of("ADMIN"), admin.getRoles().stream().map(IRoleKey::getRoleId).toList());

        Path messages = Files.createTempDirectory("monitor");
        // startMonitor points the ServerStatusMonitor connection link at the new process, which
        // writes each message it receives into the messages folder.
        Process monitor = DeviceStatusListenerTest.startMonitor(messages);
        try
        {
            // %1$s is now the STATUS prefix; PrimaryVersionOnly true limits the reported version
            // to its primary part, as the softwareVersions check below confirms.
            printed = run("""
                [{"action": "%1$sCreateDeviceVersionAction",
                  "data": [{"type": "lorvemex.coreUI.DeviceId", "data": "TILL1"},
                           {"type": "lorvemex.coreUI.ApplicationId", "data": "POS"},
                           {"type": "lorvemex.coreUI.ApplicationVersion", "data": "4.35.3"},
                           {"type": "lorvemex.coreUI.PrimaryVersionOnly", "data": true}]},
                 {"action": "%1$sCreateDeviceStatusEventAction",
                  "data": [{"type": "lorvemex.mfc.DeviceId", "data": "TILL1"},
                           {"type": "lorvemex.mfc.SystemEventTypeName", "data": "DayStart"}]},
                 {"action": "%1$sBroadcastDeviceStatusAction",
                  "data": [{"type": "lorvemex.mfc.SystemEventTypeName", "data": "DayEnd"},
                           {"type": "lorvemex.coreUI.ConnectedProcessId", "data": "ServerStatusMonitor"},
                           {"type": "lorvemex.coreUI.ConnectedProcessHostId", "data": "SHOP9"},
                           {"type": "lorvemex.mfc.DefaultDeviceInUse", "data": false}]}]
                """.formatted(STATUS));
            // the device in the process data is the source of the event, before the device id
            assertTrue(printed.contains("<retail:source>SERVER01</retail:source>"), printed);
            // no link leads to the process on host SHOP9, so the status is sent again without the host
            assertEquals(List.of("1 DayEnd"), DeviceStatusListenerTest.received(messages));
            // The monitor names its files by sequence number, so 0001 is the first message it
            // recorded.
            String status = Files.readString(messages.resolve("0001-DeviceStatusEvents.xml"));
            assertTrue(status.contains("<retail:source>TILL1</retail:source>"), status);
            // the primary version alone is reported
            String versions = status.substring(status.indexOf("<retail:softwareVersions>"),
                            status.indexOf("</retail:softwareVersions>"));
            // Splitting on the opening tag gives one more piece than there are tags, so one
            // version yields 2 pieces and a count of 1.
            assertEquals(1, versions.split("<retail:softwareVersion>").length - 1, versions);
            assertTrue(versions.contains("applicationId>POS</") && versions.contains("version>4.35.3</"), versions);
            // This matches the DefaultDeviceInUse value of false given to the broadcast.
            assertTrue(status.contains("<retail:inUse>false</retail:inUse>"), status);
        }
        finally
        {
            // This runs in finally, so the monitor process is stopped even when an assertion
            // fails.
            monitor.destroy();
        }
    }
}
