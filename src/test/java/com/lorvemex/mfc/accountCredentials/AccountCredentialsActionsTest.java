/*
 * Drives account credential actions through the script runner from ScriptTest. Each script is a
 * JSON array of action entries, and the text that the run prints is searched for each action's
 * outcome. The first script builds credentials from a user principal placed in the process data,
 * adds a property, then adds again with no data. The later runs, with no data of their own, still
 * act on the credentials and property key the earlier run left. The last part adds a file property
 * from a temporary file and checks what JAXB writes for it.
 */
package com.lorvemex.mfc.accountCredentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.signOn.UserPasswordPrincipal;
import com.lorvemex.core.utilities.FilePropertyValue;
import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.core.utilities.StringPropertyValue;
import com.lorvemex.test.ScriptTest;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * A21: account credentials made from a principal, and their properties added and removed, through the script runner.
 */
class AccountCredentialsActionsTest extends ScriptTest
{
    /**
     * This package prefix is joined to each action's simple name, so every entry names a class in
     * full.
     */
    private static final String ACTIONS = "com.lorvemex.mfc.accountCredentials.actions.";

    @Override
    protected String[] tables()
    {
        return new String[] { "PublicKeys" };
    }

    private static String entry(String action, String data)
    {
        // data goes between the brackets as it is, so it must be zero or more comma-separated JSON
        // objects; "" gives an empty array.
        return "{\"action\": \"" + ACTIONS + action + "\", \"data\": [" + data + "]}";
    }

    @Test
    void credentialsAreMadeFromAPrincipalAndTheirPropertiesChanged() throws Exception
    {
        Map<String, IPropertyValue> values = new HashMap<String, IPropertyValue>();
        // credentialsId and locationId become the credentials' id and location, and userPin
        // becomes its password, as the assertions below show.
        for (String[] pair : new String[][] { { "credentialsId", "IS" }, { "locationId", "L1" }, { "userPin", "x" } })
        {
            StringPropertyValue value = new StringPropertyValue();
            value.setKey(pair[0]);
            value.setValue(pair[1]);
            values.put(pair[0], value);
        }
        // The principal is placed in the process data before the run, because the first action
        // builds the credentials from it; its password is empty.
        runner.getProcessData().setData("lorvemex.mfc.UserPrincipal", new UserPasswordPrincipal("client", "", values));
        String key = "{\"type\": \"lorvemex.mfc.PropertyKey\", \"data\": \"is_token_scope\"}";
        String printed = run("[" + entry("GetAccountCredentialFromUserPrincipalAction", "") + ","
                        + entry("AddAccountCredentialsPropertyAction", key
                                        + ", {\"type\": \"lorvemex.mfc.PropertyType\", \"data\": \"string\"}"
                                        + ", {\"type\": \"lorvemex.mfc.PropertyValue\", \"data\": \"read\"}")
                        + "," + entry("AddAccountCredentialsPropertyAction", "") + "]");
        assertTrue(printed.contains("AddAccountCredentialsPropertyAction: Success"), printed);
        // The second add has no data, yet it still finds the same key present, and it reports
        // AlreadyExists instead of replacing the value.
        assertTrue(printed.contains("AddAccountCredentialsPropertyAction: AlreadyExists"), printed);
        IAccountCredentials credentials = (IAccountCredentials) data("lorvemex.mfc.AccountCredentials");
        assertEquals("IS", credentials.getAccountCredentialsId());
        assertEquals("L1", credentials.getLocationKey().getLocationId());
        assertEquals("client", credentials.getUserId());
        assertEquals("x", credentials.getPassword(), "the PIN of the principal's properties");
        assertEquals("read", credentials.getProperties().get("is_token_scope"));

        // Remove is given no data, yet it removes is_token_scope, the key still held from the run
        // before.
        run("[" + entry("RemoveAccountCredentialsPropertyAction", "") + "]");
        assertNull(credentials.getPropertyValue("is_token_scope"));

        // a FILE property takes the file named by its path
        Path file = Files.writeString(Files.createTempFile("cert", ".pem"), "CERT");
        printed = run("[" + entry("AddAccountCredentialsPropertyAction",
                        "{\"type\": \"lorvemex.mfc.PropertyKey\", \"data\": \"is_cert\"}"
                        + ", {\"type\": \"lorvemex.mfc.PropertyType\", \"data\": \"FILE\"}"
                        + ", {\"type\": \"lorvemex.mfc.PropertyFileName\", \"data\": \"client.pem\"}"
                        + ", {\"type\": \"lorvemex.mfc.PropertyFile\", \"data\": \"" + file + "\"}") + "]");
        assertTrue(printed.contains("AddAccountCredentialsPropertyAction: Success"), printed);
        StringWriter stored = new StringWriter();
        // Marshalling the stored value with JAXB exposes its file name and contents as they are
        // written; cert only names the element.
        JAXBContext.newInstance(FilePropertyValue.class).createMarshaller().marshal(new JAXBElement<FilePropertyValue>(
            new QName("cert"), FilePropertyValue.class, (FilePropertyValue) credentials.getPropertyValue("is_cert")), stored);
        // The expected text ties the file name to the file's bytes, which JAXB writes in base64.
        assertTrue(stored.toString().contains("client.pem</ns2:fileName><ns2:fileData>Q0VSVA==<"), stored.toString());
    }
}
