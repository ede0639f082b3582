/*
 * Saves one system event type through its server and reads it back with listAll. The test checks
 * the key of the single row and that its eventName column carries the event name. SystemEventTypes
 * is the only table the test needs.
 */
package com.lorvemex.mfc.systemEventType;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * System event types through their server.
 */
class SystemEventTypeServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "SystemEventTypes" };
    }

    @Test
    void listsSystemEventTypes() throws Exception
    {
        ISystemEventTypeServer server = (ISystemEventTypeServer) EntityServerProxy
                        .getServer(SystemEventType.ENTITY_QNAME);
        SystemEventType type = new SystemEventType();
        type.setEventTypeId("PasswordChanged");
        type.setEventName("Password changed");
        type.setDescription("A user changed a password");
        server.save(type);

        // listAll is assigned to a list of raw elements, hence the unchecked warning.
        @SuppressWarnings("unchecked")
        List<IKeyedListElement> list = server.listAll(new ListCriteria());
        assertEquals(1, list.size());
        assertEquals(new SystemEventTypeKey("PasswordChanged"), list.get(0).getKey());
        assertEquals("Password changed", list.get(0).getData().get("eventName"));
    }
}
