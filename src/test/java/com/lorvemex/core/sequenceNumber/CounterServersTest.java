/*
 * Checks two database-backed counter servers. Generated ids count from 1, separately for each
 * name. Sequence numbers advance from a minimum that the caller gives. Each test gets its server
 * through EntityServerProxy by the entity's qualified name and calls it several times, so each
 * expected value depends on what the earlier calls left behind.
 */
package com.lorvemex.core.sequenceNumber;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.generatedId.GeneratedId;
import com.lorvemex.core.generatedId.IGeneratedIdKey;
import com.lorvemex.core.generatedId.IGeneratedIdServer;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.test.DatabaseTest;

import org.junit.jupiter.api.Test;

/**
 * Generated ids and sequence numbers, handed out by their servers as the program finds them.
 */
class CounterServersTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        // The counters that both tests read and advance are kept in the tables named here.
        return new String[] { "GeneratedIds", "SequenceNumbers" };
    }

    @Test
    void generatedIdsCountPerName() throws Exception
    {
        IGeneratedIdServer server = (IGeneratedIdServer) EntityServerProxy.getServer(GeneratedId.ENTITY_QNAME);
        IGeneratedIdKey alert = (IGeneratedIdKey) EntityFactory.getInstance().getEntityKeyByName(GeneratedId.ENTITY_QNAME);
        alert.setName("alert");
        assertEquals(1, server.getNextGeneratedId(alert).getLastGeneratedId());
        assertEquals(2, server.getNextGeneratedId(alert).getLastGeneratedId());
        // Switching the key to another name starts a count of its own.
        alert.setName("T:H-1f");
        // The new name gives 1, however far the name before it has counted.
        assertEquals(1, server.getNextGeneratedId(alert).getLastGeneratedId());
    }

    @Test
    void sequenceNumbersRiseAndKeepTheMinimum() throws Exception
    {
        ISequenceNumberServer server = (ISequenceNumberServer) EntityServerProxy.getServer(SequenceNumber.ENTITY_QNAME);
        ISequenceNumberKey key = new SequenceNumberKey("SERVER01", "POS", "systemEvent");
        assertEquals(5, server.getNext(key, 5).getNextSequenceNumber());
        // With a minimum of 1 after 5, the result is 6: once the minimum is passed, the number
        // rises by one.
        assertEquals(6, server.getNext(key, 1).getNextSequenceNumber());
        // A minimum above the current value, 100 after 6, is returned as it is.
        assertEquals(100, server.getNext(key, 100).getNextSequenceNumber());
        // A different last key part starts a sequence of its own, even though the server and POS
        // parts are the same.
        assertEquals(1, server.getNext(new SequenceNumberKey("SERVER01", "POS", "other"), 1).getNextSequenceNumber());
    }
}
