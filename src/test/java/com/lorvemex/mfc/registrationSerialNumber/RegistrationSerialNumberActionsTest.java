/*
 * Drives the registration serial number actions through the script runner and reads their results
 * back from the script data. The generated registration serial number is saved and then checked
 * twice: once from the device that created it, which succeeds, and once from another device, which
 * reports DeviceIdAlreadyInUse together with the owning device.
 */
package com.lorvemex.mfc.registrationSerialNumber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.test.ScriptTest;

import org.junit.jupiter.api.Test;

/**
 * A14: registration serial numbers made and checked through the script runner.
 */
class RegistrationSerialNumberActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "RegistrationSerialNumbers" };
    }

    @Test
    void serialNumbersAreMadeFromHostAndPortAndCheckedAgainstOtherDevices() throws Exception
    {
        // The first action builds a registration serial number for device D1 of type POS from the
        // host, port and expiry inputs. The second action takes no data of its own, yet produces
        // lorvemex.mfc.SerialNumber.
        String printed = run("""
            [{"action": "com.lorvemex.mfc.registrationSerialNumber.actions.GenerateRegistrationSerialNumberAction",
              "data": [{"type": "lorvemex.coreUI.DeviceId", "data": "D1"},
                       {"type": "lorvemex.mfc.DeviceTypeId", "data": "POS"},
                       {"type": "lorvemex.mfc.HostName", "data": "10.1.2.3"},
                       {"type": "lorvemex.mfc.Port", "data": 8443},
                       {"type": "lorvemex.mfc.ExpiryDelayDays", "data": 2}]},
             {"action": "com.lorvemex.mfc.registrationSerialNumber.actions.GenerateSerialNumberAction", "data": []}]
            """);
        // The printed output is passed as the failure message, so a failing run shows what the
        // script printed.
        assertTrue(printed.contains("GenerateRegistrationSerialNumberAction: Success"), printed);
        assertTrue(printed.contains("<retail:registrationSerialNumber"), printed);
        IRegistrationSerialNumber serialNumber = (IRegistrationSerialNumber) data("lorvemex.mfc.RegistrationSerialNumber");
        assertEquals("POS", serialNumber.getDeviceType());
        // 10.1.2.3 and port 8443 (0x20FB) fill the first five bytes: eight base-32 characters
        String generated = (String) data("lorvemex.mfc.SerialNumber");
        // Five bytes are 40 bits, and at 5 bits per base-32 character that is exactly eight
        // characters, so both prefixes depend only on the host and port.
        assertEquals(serialNumber.getRegistrationSerialNumber().substring(0, 8), generated.substring(0, 8));
        // The number must be stored before the check actions can find which device holds it.
        EntityServerProxy.getServer(RegistrationSerialNumber.ENTITY_QNAME).save(serialNumber);

        String check = """
            [{"action": "com.lorvemex.mfc.registrationSerialNumber.actions.CheckRegistrationSerialNumberAction",
              "data": [{"type": "lorvemex.coreUI.DeviceId", "data": "%s"},
                       {"type": "lorvemex.mfc.SerialNumber", "data": "%s"}]}]
            """;
        // Checking from D1, the device it was made for, succeeds.
        assertTrue(run(check.formatted("D1", serialNumber.getRegistrationSerialNumber())).contains(": Success"));
        printed = run(check.formatted("D2", serialNumber.getRegistrationSerialNumber()));
        assertTrue(printed.contains("CheckRegistrationSerialNumberAction: DeviceIdAlreadyInUse"), printed);
        // The failed check also exposes the device that already owns the number.
        assertEquals("D1", data("lorvemex.mfc.ExistingDeviceId"));
    }
}
