/*
 * Saves two contact types through their entity server, deletes one by key and lists the rest,
 * checking that only the remaining one is returned with its type and description.
 */
package com.lorvemex.mfc.contactType;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.test.DatabaseTest;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Contact types through their server.
 */
class ContactTypeServerTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "ContactTypes" };
    }

    @Test
    void listsContactTypes() throws Exception
    {
        IContactTypeServer server = (IContactTypeServer) EntityServerProxy.getServer(ContactType.ENTITY_QNAME);
        // Each inner array holds the id, the type and the description text, in that order.
        for (String[] values : new String[][] { { "MOB", "phone", "Mobile" }, { "EM", "email", "Email" } })
        {
            ContactType contactType = new ContactType();
            contactType.setContactTypeId(values[0]);
            contactType.setType(values[1]);
            contactType.setDescription(new LocaleStrings(values[2]));
            server.save(contactType);
        }
        // Removing MOB leaves EM as the only row, so the list below must have size 1 with EM at
        // index 0.
        server.delete(new ContactTypeKey("MOB"));

        @SuppressWarnings("unchecked")
        List<IKeyedListElement> list = server.listAll(new ListCriteria());
        assertEquals(1, list.size());
        assertEquals(new ContactTypeKey("EM"), list.get(0).getKey());
        assertEquals("email", list.get(0).getData().get("type"));
        // The description was saved as LocaleStrings but is read back from the row data as a plain
        // string.
        assertEquals("Email", list.get(0).getData().get("description"));
    }
}
