/*
 * Starts an identity server as a separate Java process for the whole class and tests the token
 * store against it in two ways. One is a scripted CreateIdentityTokenAction run on saved
 * AccountCredentials; the other calls IdentityTokenStore directly with a principal. Each test
 * builds its property map from the server's base URL.
 */
package com.lorvemex.commonUI.authentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.commonUI.CommonUIDataTypes;
import com.lorvemex.commonUI.identity.actions.ValidateJsonWebTokenAction;
import com.lorvemex.commonUI.oAuth.actions.GetJsonWebKeyAction;
import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.signOn.UserPasswordPrincipal;
import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.core.utilities.StringPropertyValue;
import com.lorvemex.mfc.accountCredentials.AccountCredentials;
import com.lorvemex.test.ScriptTest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * S4 and A4: access tokens got from the identity server stand-in (stubs/IdentityServer.java) with stored or given
 * credentials, checked against its JSON Web Key, kept until they near their expiry and then renewed.
 */
class IdentityTokenStoreTest extends ScriptTest
{
    private static Process identityServer;
    private static String baseUrl;

    @BeforeAll
    static void startIdentityServer() throws Exception
    {
        // Each of the last two arguments is a user, a secret and a token lifetime. Per the second
        // test's message, 60 is a lifetime in seconds, short enough to be renewed at once, while
        // 3600 stays far from expiry.
        identityServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/IdentityServer.java",
                        "0", "till:s3cret:3600", "brief:s3cret:60").redirectErrorStream(true).start();
        // Blocks until the server prints its first line, then keeps everything from the first
        // "http" on. A line without it makes substring(-1) throw, and a process that ends first
        // makes readLine return null, so setup fails either way.
        String line = new BufferedReader(new InputStreamReader(identityServer.getInputStream())).readLine();
        baseUrl = line.substring(line.indexOf("http"));
    }

    @AfterAll
    static void stopIdentityServer()
    {
        identityServer.destroy();
    }

    @Override
    protected String[] tables()
    {
        return new String[] { "AccountCredentials" };
    }

    private static Map<String, IPropertyValue> properties(String jwkPath)
    {
        Map<String, IPropertyValue> properties = new HashMap<String, IPropertyValue>();
        // A null jwkPath is stored as the value as it is.
        for (String[] pair : new String[][] { { "is_base_url", baseUrl }, { "is_token_relative_path", "/token" },
                                              { "is_jwk_relative_path", jwkPath }, { "is_token_scope", "till" } })
        {
            StringPropertyValue value = new StringPropertyValue();
            value.setKey(pair[0]);
            value.setValue(pair[1]);
            properties.put(pair[0], value);
        }
        return properties;
    }

    @Test
    void aTokenOfStoredCredentialsIsGotCheckedAndKept() throws Exception
    {
        AccountCredentials credentials = new AccountCredentials();
        credentials.setAccountCredentialsId("TILL-IS");
        credentials.setIsLive(true);
        credentials.setUserId("till");
        credentials.setPassword("s3cret");
        credentials.setUseSystemKey(true);
        credentials.setPropertyValues(properties("/jwks"));
        EntityServerProxy.getServer(AccountCredentials.ENTITY_QNAME).save(credentials);

        String entry = "[{\"action\": \"com.lorvemex.commonUI.authentication.action.CreateIdentityTokenAction\","
                        + " \"data\": [{\"type\": \"lorvemex.commonUI.CredentialId\", \"data\": \"TILL-IS\"}]}]";
        assertTrue(run(entry).contains("CreateIdentityTokenAction: Success"));
        String token = (String) data("lorvemex.commonUI.AccessToken");
        // A JSON Web Token has three dot-separated parts: header, payload and signature.
        assertEquals(3, token.split("\\.").length);
        run(entry);
        assertEquals(token, data("lorvemex.commonUI.AccessToken"), "kept while it is far from its expiry");

        IApplicationProcessData input = new ApplicationProcessData();
        input.setData(CommonUIDataTypes.JSON_WEB_KEY_DATA, new GetJsonWebKeyAction().get(baseUrl + "/jwks"));
        // Replacing the last four characters of the signature part breaks the signature, so
        // validation must fail.
        input.setData(CommonUIDataTypes.JSON_WEB_TOKEN_DATA, token.substring(0, token.length() - 4) + "AAAA");
        assertEquals("Fail", new ValidateJsonWebTokenAction().execute(input, new ApplicationProcessData()).getName());
        input.setData(CommonUIDataTypes.JSON_WEB_TOKEN_DATA, token);
        // With the genuine token restored, adding a nonce of n-1 must also make validation fail.
        input.setData(CommonUIDataTypes.CRYPTOGRAPHIC_NONCE_DATA, "n-1");
        assertEquals("Fail", new ValidateJsonWebTokenAction().execute(input, new ApplicationProcessData()).getName());

        // No credentials are saved under NONE. Casting null to String selects the getAccessToken
        // overload that takes a credential id rather than a principal.
        IdentityTokenStoreException missing = assertThrows(IdentityTokenStoreException.class,
                        () -> new IdentityTokenStore().getAccessToken("NONE", (String) null));
        assertEquals(IdentityTokenStoreErrorCode.INTERNAL_SERVER_ERROR, missing.getAuthenticationStoreErrorCode());
    }

    @Test
    void aTokenNearItsExpiryIsRenewedAndWrongSecretsGetNone() throws Exception
    {
        IdentityTokenStore store = new IdentityTokenStore();
        // The second call passes no properties, yet it must get a new token, because a 60-second
        // token is already inside the renewal window.
        String first = store.getAccessToken("brief", new UserPasswordPrincipal("brief", "s3cret", properties(null)));
        assertNotEquals(first, store.getAccessToken("brief", new UserPasswordPrincipal("brief", "s3cret", null)),
                        "a token of 60 seconds is within the four minutes before expiry");
        // A wrong password must raise an exception instead of returning a token.
        assertThrows(IdentityTokenStoreException.class, () -> store.getAccessToken("wrong",
                        new UserPasswordPrincipal("till", "guess", properties("/jwks"))));
    }
}
