/*
 * Checks the persistent lock rules through one sequence of calls on user entities: another user is
 * refused a held entity, the holder may lock it again, a different entity locks on its own, and
 * only the holder's unlock frees it.
 */
package com.lorvemex.core.database.persistentLock;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.test.DatabaseTest;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * Persistent locks: one holder per entity, released by that holder.
 */
class PersistentLockServerTest extends DatabaseTest
{
    private static final QName USER = new QName("http://www.lorvemex.com/retail", "user", "retail");

    @Override
    protected String[] tables()
    {
        return new String[] { "PersistentLocks" };
    }

    @Test
    void oneUserHoldsTheLockUntilUnlocked() throws Exception
    {
        IPersistentLockServer server = (IPersistentLockServer) EntityServerProxy.getServer(PersistentLock.ENTITY_QNAME);
        // The entity is named by this string, the user QName in its {namespace}local form followed
        // by a key part; the CARL lock uses a different string and so a different entity.
        String entity = USER + "[userId=ANNA]";
        assertTrue(server.lock(new PersistentLock(USER, entity, "ANNA")));
        assertFalse(server.lock(new PersistentLock(USER, entity, "BERT")));
        assertTrue(server.lock(new PersistentLock(USER, entity, "ANNA")));
        assertTrue(server.lock(new PersistentLock(USER, USER + "[userId=CARL]", "BERT")));
        // BERT never held this lock, so his unlock leaves ANNA's lock in place and his next lock
        // attempt still fails.
        server.unlock(new PersistentLockKey(USER, entity, "BERT"));
        assertFalse(server.lock(new PersistentLock(USER, entity, "BERT")));
        server.unlock(new PersistentLockKey(USER, entity, "ANNA"));
        assertTrue(server.lock(new PersistentLock(USER, entity, "BERT")));
    }
}
