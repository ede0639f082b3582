/*
 * Checks that account credentials and private keys are stored encrypted and decrypted on load. It
 * also checks that AccountCredentialsProvider picks credentials for the device, else for its
 * location, else those with no location. keyPair makes an RSA pair with the JDK keytool in the
 * test home's key store and saves the public half as the current public key. credentials builds
 * live credentials whose password is made from the user id. storedXml reads the raw XML column
 * past the entity server, so the test can look for plain text. The first test also edits the
 * stored XML directly to check how properties are read back, changed and removed.
 */
package com.lorvemex.mfc.accountCredentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.database.WrappedDBConnection;
import com.lorvemex.core.key.IPrivateKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.IUserPasswordPrincipal;
import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringPropertyValue;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.key.IPublicKeyServer;
import com.lorvemex.mfc.key.PrivateKey;
import com.lorvemex.mfc.key.PrivateKeyKey;
import com.lorvemex.mfc.key.PublicKey;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.test.DatabaseTest;
import com.lorvemex.test.TestHome;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Account credentials and key pairs: stored encrypted, and found with the location and device fallbacks.
 */
class AccountCredentialsTest extends DatabaseTest
{
    /**
     * This one password opens the key store that keytool writes, and through the core configs it
     * is also given to the cryptography code.
     */
    private static final String STORE_PASSWORD = "store-secret";

    @Override
    protected String[] tables()
    {
        return new String[] { "AccountCredentials", "PublicKeys", "PrivateKeys" };
    }

    /**
     * Make a key pair in the key store of the application home, and store its public key as the current one.
     */
    private static RSAPrivateKey keyPair(String keyId) throws Exception
    {
        Path store = TestHome.init().resolve("keystore.p12");
        // keytool from the running JDK writes a 2048-bit RSA pair under the alias keyId into a
        // PKCS12 store, creating the store if it is missing; inheritIO shows keytool's output in
        // the test log.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", keyId, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + keyId, "-storetype",
                        "PKCS12", "-keystore", store.toString(), "-storepass", STORE_PASSWORD).inheritIO().start();
        // An exit code other than 0 stops the test here, before a missing key can cause a
        // confusing failure later.
        assertEquals(0, keytool.waitFor());
        // This is set before any save, so encrypting and decrypting open the same store with the
        // same password.
        PropertyRegistry.getCoreConfigs().setProperty("Cryptography.KeyStorePassword", STORE_PASSWORD);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store.toFile()))
        {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        // The public half is taken from the certificate that keytool made for the alias.
        RSAPublicKey rsa = (RSAPublicKey) keys.getCertificate(keyId).getPublicKey();
        PublicKey publicKey = new PublicKey();
        publicKey.setKeyId(keyId);
        publicKey.setKeyModulus(rsa.getModulus());
        publicKey.setKeyExponent(rsa.getPublicExponent());
        // The key is valid from now, and it is the one that loadCurrentPublicKey then reports.
        publicKey.setValidFrom(new Date());
        EntityServerProxy.getServer(PublicKey.ENTITY_QNAME).save(publicKey);
        // The private half is returned so the caller can compare it with what the PrivateKey
        // server stores.
        return (RSAPrivateKey) keys.getKey(keyId, STORE_PASSWORD.toCharArray());
    }

    private static AccountCredentials credentials(String id, String location, String device, String user)
                    throws Exception
    {
        AccountCredentials credentials = new AccountCredentials();
        credentials.setAccountCredentialsId(id);
        // A null location or device leaves that key unset, which the provider treats as
        // credentials with no location or device.
        credentials.setLocationKey(location == null ? null : new LocationKey(location));
        credentials.setDeviceKey(device == null ? null : new DeviceKey(device));
        credentials.setIsLive(true);
        credentials.setUserId(user);
        // A password made from the user id lets a test tell which record's password was read back.
        credentials.setPassword("pw-" + user);
        credentials.setUseSystemKey(true);
        return credentials;
    }

    private String storedXml() throws Exception
    {
        // Reads the XML column through the unwrapped JDBC connection, so the stored text is seen
        // exactly as written, with no decryption.
        try (ResultSet rs = ((WrappedDBConnection) session.getConnection()).getConnection().createStatement()
                        .executeQuery("SELECT XML FROM AccountCredentials"))
        {
            StringBuilder xml = new StringBuilder();
            while (rs.next())
            {
                // Rows are joined together so that one contains check covers every record.
                xml.append(rs.getString(1));
            }
            return xml.toString();
        }
    }

    @Test
    void credentialsAndPrivateKeysAreStoredEncrypted() throws Exception
    {
        RSAPrivateKey rsa = keyPair("K1");
        assertEquals("K1", ((IPublicKeyServer) EntityServerProxy.getServer(PublicKey.ENTITY_QNAME))
                        .loadCurrentPublicKey().getKeyId());

        IServer server = EntityServerProxy.getServer(AccountCredentials.ENTITY_QNAME);
        AccountCredentials credentials = credentials("IS", null, null, "client");
        // With the system key turned off for this record, its password decrypts with the private
        // key of K1, as the assertion below says.
        credentials.setUseSystemKey(false);
        StringPropertyValue url = new StringPropertyValue();
        url.setKey("is_base_url");
        url.setValue("http://identity.invalid");
        credentials.addPropertyValue(url);
        server.save(credentials);
        String xml = storedXml();
        // Neither the password nor the property value may appear as plain text in the stored XML.
        assertFalse(xml.contains("pw-client") || xml.contains("identity.invalid"), xml);

        AccountCredentials loaded = (AccountCredentials) server.load(credentials.getKey(), LockType.READ_LOCK);
        assertEquals("pw-client", loaded.getPassword(), "decrypted with the private key of K1");
        assertEquals("http://identity.invalid", loaded.getProperties().get("is_base_url"));

        // properties of a record written before the property values, then changed, then all removed
        ((WrappedDBConnection) session.getConnection()).getConnection().createStatement().executeUpdate(
            "UPDATE AccountCredentials SET XML = REPLACE(XML, '<retail:properties/>', "
                + "'<retail:properties><entry><key>is_scope</key><value>read</value></entry></retail:properties>')");
        loaded = (AccountCredentials) server.load(credentials.getKey(), LockType.READ_LOCK);
        assertEquals("read", loaded.getProperties().get("is_scope"));
        StringPropertyValue scope = new StringPropertyValue();
        scope.setKey("is_scope");
        scope.setValue("write");
        // Adding a value under an existing key replaces it, since the next load returns write.
        loaded.addPropertyValue(scope);
        server.save(loaded);
        loaded = (AccountCredentials) server.load(credentials.getKey(), LockType.READ_LOCK);
        assertEquals("write", loaded.getProperties().get("is_scope"));
        // An empty map removes every property; the next load gives an empty map rather than null.
        loaded.setPropertyValues(new HashMap<String, IPropertyValue>());
        server.save(loaded);
        assertEquals(Map.of(), ((AccountCredentials) server.load(credentials.getKey(), LockType.READ_LOCK)).getProperties());

        IServer privateKeys = EntityServerProxy.getServer(PrivateKey.ENTITY_QNAME);
        PrivateKey privateKey = new PrivateKey();
        privateKey.setKeyId("K1");
        privateKey.setKeyModulus(rsa.getModulus());
        privateKey.setKeyExponent(rsa.getPrivateExponent());
        // Saving stores the exponent encrypted; load returns the plain exponent alongside the
        // encrypted bytes.
        privateKeys.save(privateKey);
        IPrivateKey stored = (IPrivateKey) privateKeys.load(new PrivateKeyKey("K1"), LockType.READ_LOCK);
        assertEquals(rsa.getPrivateExponent(), stored.getKeyExponent());
        // new BigInteger(1, bytes) reads the bytes as an unsigned big-endian number, so the check
        // would fail only if the plain exponent had been stored.
        assertFalse(new BigInteger(1, stored.getEncryptedKeyExponent()).equals(rsa.getPrivateExponent()));
    }

    @Test
    void credentialsAreFoundForTheDeviceElseTheLocationElseAnywhere() throws Exception
    {
        IServer server = EntityServerProxy.getServer(AccountCredentials.ENTITY_QNAME);
        // Four records share the id FB and differ by location, device and whether they are live,
        // and each is saved as a record of its own.
        server.save(credentials("FB", null, null, "anywhere"));
        server.save(credentials("FB", "L1", null, "at-l1"));
        server.save(credentials("FB", "L1", "D1", "at-d1"));
        AccountCredentials retired = credentials("FB", "L2", null, "retired");
        retired.setIsLive(false);
        server.save(retired);

        AccountCredentialsProvider provider = new AccountCredentialsProvider();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("credentialsId", "FB");
        params.put("locationId", "L1");
        params.put("deviceId", "D1");
        // Device D1 at location L1 matches the most specific record, and its password comes back
        // too.
        IUserPasswordPrincipal principal = (IUserPasswordPrincipal) provider.getCredentials(params);
        assertEquals("at-d1", principal.getUserId());
        assertEquals("pw-at-d1", principal.getPassword());
        // No record exists for device D2, so the provider falls back to the L1 record that has no
        // device.
        params.put("deviceId", "D2");
        assertEquals("at-l1", provider.getCredentials(params).getUserId());
        // The only L2 record is not live, so the provider falls back to the record with neither a
        // location nor a device.
        params.put("locationId", "L2");
        assertEquals("anywhere", provider.getCredentials(params).getUserId(), "not live at L2");
        // the PIN of the signed-on user, encrypted with the transient key, when the credentials prefer it
        AccountCredentials preferring = credentials("PREFER", null, null, "service");
        // With this flag set, the signed-on user's id and PIN in the parameters are used instead
        // of the stored user and password.
        preferring.setPreferSignedOnUserCredentials(true);
        server.save(preferring);
        Map<String, Object> signedOn = new HashMap<String, Object>();
        signedOn.put("credentialsId", "PREFER");
        signedOn.put("userId", "clerk");
        // The PIN is encrypted with the internal transient key and Base64-encoded, and the
        // provider turns it back into 1234.
        signedOn.put("userPin", Base64.getEncoder().encodeToString(
            BaseCryptographyUtils.encryptUsingInternalTransientKey("1234".getBytes())));
        assertEquals("1234", ((IUserPasswordPrincipal) provider.getCredentials(signedOn)).getPassword());
        params.put("credentialsId", "NONE");
        // No record has the id NONE, so the provider returns null instead of throwing.
        assertNull(provider.getCredentials(params));
        // The retired record is still stored; the provider only passed over it.
        assertTrue(server.checkExists(retired.getKey()));
    }
}
