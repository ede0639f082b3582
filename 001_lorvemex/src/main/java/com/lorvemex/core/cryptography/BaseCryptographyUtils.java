package com.lorvemex.core.cryptography;

import com.lorvemex.core.entities.PropertyEncryptionException;
import com.lorvemex.core.key.IEncryptedSecretKey;
import com.lorvemex.core.key.IPrivateKey;
import com.lorvemex.core.key.IPublicKey;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption with the keys of the system.
 * <ul>
 * <li>The system key: an AES key in the file {@value #SYSTEM_KEY_FILE} of the application home, made on first use.
 * <li>Key pairs: RSA. Data for a public key is encrypted with a new secret key, which is itself encrypted with the
 * public key (RSA-OAEP) and sent along. The private keys are read by key id (the alias) from the key store named by
 * the setting {@value #KEY_STORE_SETTING} (default {@value #KEY_STORE_FILE} in the application home), whose password
 * is the setting {@value #KEY_STORE_PASSWORD_SETTING}.
 * <li>Secret keys: AES-256.
 * </ul>
 * Symmetric encryption is AES-GCM; its output is the 12-byte initialisation vector followed by the cipher text.
 */
public final class BaseCryptographyUtils
{
    private static final Logger logger = Logger.getLogger(BaseCryptographyUtils.class);

    /** The name of the system key file in the application home. */
    public static final String SYSTEM_KEY_FILE = "system.key";

    /** The setting that names the key store file of the private keys. */
    public static final String KEY_STORE_SETTING = "Cryptography.KeyStore";

    /** The key store file used when the setting is absent, in the application home. */
    public static final String KEY_STORE_FILE = "keystore.p12";

    /** The setting that holds the password of the key store and of its keys. */
    public static final String KEY_STORE_PASSWORD_SETTING = "Cryptography.KeyStorePassword";

    private static final String ERROR_CODE_KEY_NOT_FOUND = "ERROR_CODE_KEY_NOT_FOUND";
    private static final String AES = "AES";
    private static final String AES_CIPHER = "AES/GCM/NoPadding";
    private static final String RSA = "RSA";
    private static final String RSA_CIPHER = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    private static final String PBE_CIPHER = "PBEWithHmacSHA256AndAES_256";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final int PBE_ITERATIONS = 10000;

    private static final SecureRandom random = new SecureRandom();

    private static SecretKey systemKey = null;
    private static SecretKey transientKey = null;

    private BaseCryptographyUtils()
    {
    }

    /**
     * Encrypt data with the system key.
     *
     * @param data
     *            The data.
     * @return The encrypted data.
     * @throws CryptographyException
     *             If the system key cannot be read or made, or the data cannot be encrypted.
     */
    public static byte[] encryptUsingSystemKey(byte[] data) throws CryptographyException
    {
        return encryptSymmetric(data, getSystemKey());
    }

    /**
     * Decrypt data encrypted with the system key.
     *
     * @param data
     *            The encrypted data.
     * @return The data.
     * @throws CryptographyException
     *             If the system key cannot be read, or the data was not encrypted with it.
     */
    public static byte[] decryptUsingSystemKey(byte[] data) throws CryptographyException
    {
        return decryptSymmetric(data, getSystemKey());
    }

    /**
     * Encrypt a byte array with the system key, as {@link #encryptUsingSystemKey(byte[])}.
     *
     * @param data
     *            The data.
     * @return The encrypted data.
     * @throws CryptographyException
     *             If the data cannot be encrypted.
     */
    public static byte[] encryptByteArrayUsingSystemKey(byte[] data) throws CryptographyException
    {
        return encryptUsingSystemKey(data);
    }

    /**
     * Decrypt a byte array encrypted with the system key, as {@link #decryptUsingSystemKey(byte[])}.
     *
     * @param data
     *            The encrypted data.
     * @return The data.
     * @throws CryptographyException
     *             If the data cannot be decrypted.
     */
    public static byte[] decryptByteArrayUsingSystemKey(byte[] data) throws CryptographyException
    {
        return decryptUsingSystemKey(data);
    }

    /**
     * Encrypt data with the transient key, a key that lives in memory only as long as this program runs.
     *
     * @param data
     *            The data.
     * @return The encrypted data.
     * @throws CryptographyException
     *             If the data cannot be encrypted.
     */
    public static byte[] encryptUsingInternalTransientKey(byte[] data) throws CryptographyException
    {
        return encryptSymmetric(data, getTransientKey());
    }

    /**
     * Decrypt data encrypted by {@link #encryptUsingInternalTransientKey(byte[])}.
     *
     * @param data
     *            The encrypted data.
     * @return The data.
     * @throws CryptographyException
     *             If the data was not encrypted with the transient key.
     */
    public static byte[] decryptUsingInternalTransientKey(byte[] data) throws CryptographyException
    {
        return decryptSymmetric(data, getTransientKey());
    }

    /**
     * Encrypt a value for an entity: with the system key, or else with the encryptor, whose key id is kept with the
     * encrypted value.
     *
     * @param encryptor
     *            The encryptor.
     * @param useSystemKey
     *            True to encrypt with the system key.
     * @param data
     *            The value.
     * @return The encrypted value.
     * @throws PropertyEncryptionException
     *             If the value cannot be encrypted.
     */
    public static byte[] encryptData(IEntityEncryptor encryptor, boolean useSystemKey, String data)
                    throws PropertyEncryptionException
    {
        try
        {
            if (useSystemKey)
            {
                return encryptUsingSystemKey(data.getBytes(StandardCharsets.UTF_8));
            }
            byte[] encrypted = encryptor.encrypt(data);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(encryptor.getKeyId());
            out.write(encrypted);
            return bytes.toByteArray();
        }
        catch (CryptographyException e)
        {
            throw new PropertyEncryptionException(e, e.getErrorCode(), "Failed to encrypt data");
        }
        catch (IOException e)
        {
            throw new PropertyEncryptionException("Failed to encrypt data", e);
        }
    }

    /**
     * Decrypt a value encrypted by {@link #encryptData(IEntityEncryptor, boolean, String)}.
     *
     * @param encryptor
     *            The encryptor.
     * @param useSystemKey
     *            True if the value was encrypted with the system key.
     * @param data
     *            The encrypted value.
     * @return The value.
     * @throws PropertyEncryptionException
     *             If the value cannot be decrypted.
     */
    public static String decryptData(IEntityEncryptor encryptor, boolean useSystemKey, byte[] data)
                    throws PropertyEncryptionException
    {
        try
        {
            if (useSystemKey)
            {
                return new String(decryptUsingSystemKey(data), StandardCharsets.UTF_8);
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            String keyId = in.readUTF();
            return encryptor.decrypt(keyId, Arrays.copyOfRange(data, data.length - in.available(), data.length));
        }
        catch (CryptographyException e)
        {
            throw new PropertyEncryptionException(e, e.getErrorCode(), "Failed to decrypt data");
        }
        catch (IOException e)
        {
            throw new PropertyEncryptionException("Failed to decrypt data", e);
        }
    }

    /**
     * Make a new secret key, encrypted with a public key.
     *
     * @param publicKey
     *            The public key.
     * @return The secret key, with its raw form.
     * @throws CryptographyException
     *             If the key cannot be made.
     */
    public static IEncryptedSecretKey generateSecretKey(IPublicKey publicKey) throws CryptographyException
    {
        try
        {
            KeyGenerator generator = KeyGenerator.getInstance(AES);
            generator.init(256, random);
            byte[] rawKey = generator.generateKey().getEncoded();
            Cipher cipher = Cipher.getInstance(RSA_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance(RSA).generatePublic(
                            new RSAPublicKeySpec(publicKey.getKeyModulus(), publicKey.getKeyExponent())), random);
            return new EncryptedSecretKey(rawKey, cipher.doFinal(rawKey), publicKey.getKeyId());
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptographyException("Failed to generate a secret key", e);
        }
    }

    /**
     * Encrypt data with a secret key.
     *
     * @param data
     *            The data.
     * @param secretKey
     *            The secret key, with its raw form.
     * @return The encrypted data.
     * @throws CryptographyException
     *             If the data cannot be encrypted.
     */
    public static byte[] encrypt(byte[] data, IEncryptedSecretKey secretKey) throws CryptographyException
    {
        return encryptSymmetric(data, toSecretKey(secretKey));
    }

    /**
     * Decrypt data encrypted with a secret key.
     *
     * @param data
     *            The encrypted data.
     * @param secretKey
     *            The secret key, with its raw form.
     * @return The data.
     * @throws CryptographyException
     *             If the data was not encrypted with the key.
     */
    public static byte[] decrypt(byte[] data, IEncryptedSecretKey secretKey) throws CryptographyException
    {
        return decryptSymmetric(data, toSecretKey(secretKey));
    }

    /**
     * Encrypt data for the holder of a key pair.
     *
     * @param data
     *            The data.
     * @param publicKey
     *            The public key of the pair.
     * @return The length of the encrypted secret key (2 bytes), the encrypted secret key and the data encrypted with
     *         the secret key.
     * @throws CryptographyException
     *             If the data cannot be encrypted.
     */
    public static byte[] encrypt(byte[] data, IPublicKey publicKey) throws CryptographyException
    {
        IEncryptedSecretKey secretKey = generateSecretKey(publicKey);
        byte[] encryptedKey = secretKey.getEncryptedKeyData();
        byte[] body = encrypt(data, secretKey);
        byte[] result = new byte[2 + encryptedKey.length + body.length];
        result[0] = (byte) (encryptedKey.length >> 8);
        result[1] = (byte) encryptedKey.length;
        System.arraycopy(encryptedKey, 0, result, 2, encryptedKey.length);
        System.arraycopy(body, 0, result, 2 + encryptedKey.length, body.length);
        return result;
    }

    /**
     * Decrypt data encrypted by {@link #encrypt(byte[], IPublicKey)}.
     *
     * @param data
     *            The encrypted data.
     * @param privateKey
     *            The private key of the pair, with its modulus and exponent.
     * @return The data.
     * @throws CryptographyException
     *             If the data was not encrypted for the key pair.
     */
    public static byte[] decrypt(byte[] data, IPrivateKey privateKey) throws CryptographyException
    {
        if (data == null || data.length < 2)
        {
            throw new CryptographyException(null, CryptographyException.ERROR_CODE_CRYPTOGRAPHY_FAILED,
                            "The encrypted data is incomplete");
        }
        int keyLength = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
        if (data.length < 2 + keyLength)
        {
            throw new CryptographyException(null, CryptographyException.ERROR_CODE_CRYPTOGRAPHY_FAILED,
                            "The encrypted data is incomplete");
        }
        byte[] rawKey = rsaDecrypt(Arrays.copyOfRange(data, 2, 2 + keyLength), toPrivateKey(privateKey));
        return decryptSymmetric(Arrays.copyOfRange(data, 2 + keyLength, data.length), new SecretKeySpec(rawKey, AES));
    }

    /**
     * Decrypt data encrypted with a public key (RSA-OAEP), for example an encrypted secret key.
     *
     * @param data
     *            The encrypted data.
     * @param privateKeyId
     *            The key id of the pair, the alias of the private key in the key store.
     * @return The data.
     * @throws CryptographyException
     *             If the private key cannot be read, or the data was not encrypted for the pair.
     */
    public static byte[] decrypt(byte[] data, String privateKeyId) throws CryptographyException
    {
        return rsaDecrypt(data, readKeyStoreKey(privateKeyId));
    }

    /**
     * Fill the modulus and private exponent of a private key from the key store, by its key id.
     *
     * @param privateKey
     *            The private key, with its key id set.
     * @throws CryptographyException
     *             If the key store or the key cannot be read.
     */
    public static void loadPrivateKey(IPrivateKey privateKey) throws CryptographyException
    {
        RSAPrivateKey key = (RSAPrivateKey) readKeyStoreKey(privateKey.getKeyId());
        privateKey.setKeyModulus(key.getModulus());
        privateKey.setKeyExponent(key.getPrivateExponent());
    }

    /**
     * Hand out a private key in a file format, encrypted with a password.
     *
     * @param privateKey
     *            The private key. Unless it was loaded from the database with its modulus and exponent, they are read
     *            from the key store by its key id.
     * @param privateKeyType
     *            The format; {@link GenerateFormattedKeyPairCertificate.PrivateKeyType#SSH2_PRIVATE_KEY} is PEM text
     *            of an encrypted PKCS #8 key.
     * @param publicKey
     *            The public key of the pair, which gives the public exponent.
     * @param password
     *            The password that protects the key.
     * @param privateKeyLoadedFromDatabase
     *            True if the private key holds its modulus and exponent already.
     * @return The formatted key.
     * @throws CryptographyException
     *             If the key cannot be read or formatted.
     */
    public static byte[] getFormattedPrivateKey(IPrivateKey privateKey,
                    GenerateFormattedKeyPairCertificate.PrivateKeyType privateKeyType, IPublicKey publicKey,
                    String password, boolean privateKeyLoadedFromDatabase) throws CryptographyException
    {
        if (!privateKeyLoadedFromDatabase)
        {
            loadPrivateKey(privateKey);
        }
        try
        {
            byte[] pkcs8 = KeyFactory.getInstance(RSA).generatePrivate(toCrtKeySpec(privateKey.getKeyModulus(),
                            publicKey.getKeyExponent(), privateKey.getKeyExponent())).getEncoded();
            byte[] salt = new byte[16];
            byte[] iv = new byte[16];
            random.nextBytes(salt);
            random.nextBytes(iv);
            SecretKey pbeKey = SecretKeyFactory.getInstance(PBE_CIPHER).generateSecret(
                            new PBEKeySpec(password.toCharArray()));
            Cipher cipher = Cipher.getInstance(PBE_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, pbeKey, new PBEParameterSpec(salt, PBE_ITERATIONS, new IvParameterSpec(iv)));
            byte[] encrypted = cipher.doFinal(pkcs8);
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("PBES2");
            parameters.init(cipher.getParameters().getEncoded());
            byte[] encoded = new EncryptedPrivateKeyInfo(parameters, encrypted).getEncoded();
            String pem = "-----BEGIN ENCRYPTED PRIVATE KEY-----\n"
                            + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(encoded)
                            + "\n-----END ENCRYPTED PRIVATE KEY-----\n";
            return pem.getBytes(StandardCharsets.US_ASCII);
        }
        catch (GeneralSecurityException | IOException e)
        {
            throw new CryptographyException("Failed to format private key " + privateKey.getKeyId(), e);
        }
    }

    // The CRT form of an RSA private key: the primes are recovered from the modulus and both exponents.
    private static RSAPrivateCrtKeySpec toCrtKeySpec(BigInteger n, BigInteger e, BigInteger d)
                    throws GeneralSecurityException
    {
        BigInteger k = d.multiply(e).subtract(BigInteger.ONE);
        BigInteger t = k.shiftRight(k.getLowestSetBit());
        BigInteger nMinusOne = n.subtract(BigInteger.ONE);
        for (BigInteger g = BigInteger.TWO; g.compareTo(BigInteger.valueOf(1000)) < 0; g = g.add(BigInteger.ONE))
        {
            BigInteger x = g.modPow(t, n);
            for (int i = 0; i < k.getLowestSetBit() && !x.equals(BigInteger.ONE) && !x.equals(nMinusOne); i++)
            {
                BigInteger y = x.modPow(BigInteger.TWO, n);
                if (y.equals(BigInteger.ONE))
                {
                    BigInteger p = x.subtract(BigInteger.ONE).gcd(n);
                    BigInteger q = n.divide(p);
                    return new RSAPrivateCrtKeySpec(n, e, d, p, q, d.mod(p.subtract(BigInteger.ONE)),
                                    d.mod(q.subtract(BigInteger.ONE)), q.modInverse(p));
                }
                x = y;
            }
        }
        throw new GeneralSecurityException("The exponents do not belong to the modulus");
    }

    private static PrivateKey readKeyStoreKey(String alias) throws CryptographyException
    {
        String home = PropertyRegistry.getApplicationHome();
        String path = PropertyRegistry.getCoreConfigs().getProperty(KEY_STORE_SETTING);
        String password = PropertyRegistry.getCoreConfigs().getProperty(KEY_STORE_PASSWORD_SETTING);
        File file = (path == null || path.isEmpty()) ? new File(home, KEY_STORE_FILE) : new File(path);
        if (!file.isFile() || password == null)
        {
            throw new CryptographyException(null, CryptographyException.ERROR_CODE_NO_KEYS_DEFINED,
                            "No key store " + file + " or no setting " + KEY_STORE_PASSWORD_SETTING);
        }
        try
        {
            KeyStore store = KeyStore.getInstance(file, password.toCharArray());
            Key key = store.getKey(alias, password.toCharArray());
            if (!(key instanceof RSAPrivateKey))
            {
                throw new CryptographyException(null, ERROR_CODE_KEY_NOT_FOUND,
                                "No RSA private key '" + alias + "' in " + file);
            }
            return (PrivateKey) key;
        }
        catch (GeneralSecurityException | IOException e)
        {
            throw new CryptographyException("Failed to read key '" + alias + "' from " + file, e);
        }
    }

    private static PrivateKey toPrivateKey(IPrivateKey privateKey) throws CryptographyException
    {
        try
        {
            return KeyFactory.getInstance(RSA).generatePrivate(
                            new RSAPrivateKeySpec(privateKey.getKeyModulus(), privateKey.getKeyExponent()));
        }
        catch (GeneralSecurityException | NullPointerException e)
        {
            throw new CryptographyException(e, ERROR_CODE_KEY_NOT_FOUND,
                            "Private key " + privateKey.getKeyId() + " has no modulus and exponent");
        }
    }

    private static byte[] rsaDecrypt(byte[] data, PrivateKey key) throws CryptographyException
    {
        try
        {
            Cipher cipher = Cipher.getInstance(RSA_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptographyException("Failed to decrypt with the private key", e);
        }
    }

    private static SecretKey toSecretKey(IEncryptedSecretKey secretKey) throws CryptographyException
    {
        if (secretKey.getRawKeyData() == null)
        {
            throw new CryptographyException(null, ERROR_CODE_KEY_NOT_FOUND, "The secret key has not been decrypted");
        }
        return new SecretKeySpec(secretKey.getRawKeyData(), AES);
    }

    private static byte[] encryptSymmetric(byte[] data, SecretKey key) throws CryptographyException
    {
        try
        {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(AES_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return result;
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptographyException("Failed to encrypt", e);
        }
    }

    private static byte[] decryptSymmetric(byte[] data, SecretKey key) throws CryptographyException
    {
        try
        {
            if (data == null || data.length < IV_LENGTH + TAG_BITS / 8)
            {
                throw new GeneralSecurityException("The encrypted data is incomplete");
            }
            Cipher cipher = Cipher.getInstance(AES_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        }
        catch (GeneralSecurityException e)
        {
            throw new CryptographyException("Failed to decrypt", e);
        }
    }

    // The system key is read from the application home once; the file is made when absent.
    private static synchronized SecretKey getSystemKey() throws CryptographyException
    {
        if (systemKey == null)
        {
            File file = new File(PropertyRegistry.getApplicationHome(), SYSTEM_KEY_FILE);
            try
            {
                if (!file.exists())
                {
                    KeyGenerator generator = KeyGenerator.getInstance(AES);
                    generator.init(256, random);
                    Files.write(file.toPath(), Base64.getEncoder().encode(generator.generateKey().getEncoded()));
                    logger.log(800, "Created the system key " + file);
                }
                systemKey = new SecretKeySpec(Base64.getDecoder().decode(Files.readAllBytes(file.toPath())), AES);
            }
            catch (GeneralSecurityException | IOException | IllegalArgumentException e)
            {
                throw new CryptographyException("Failed to read the system key " + file, e);
            }
        }
        return systemKey;
    }

    private static synchronized SecretKey getTransientKey() throws CryptographyException
    {
        if (transientKey == null)
        {
            try
            {
                KeyGenerator generator = KeyGenerator.getInstance(AES);
                generator.init(256, random);
                transientKey = generator.generateKey();
            }
            catch (GeneralSecurityException e)
            {
                throw new CryptographyException("Failed to make the transient key", e);
            }
        }
        return transientKey;
    }

    // A secret key made by generateSecretKey.
    private static final class EncryptedSecretKey implements IEncryptedSecretKey
    {
        private byte[] rawKeyData;
        private final byte[] encryptedKeyData;
        private final String encryptingKeyId;

        private EncryptedSecretKey(byte[] rawKeyData, byte[] encryptedKeyData, String encryptingKeyId)
        {
            this.rawKeyData = rawKeyData;
            this.encryptedKeyData = encryptedKeyData;
            this.encryptingKeyId = encryptingKeyId;
        }

        @Override
        public byte[] getRawKeyData()
        {
            return rawKeyData;
        }

        @Override
        public void setRawKeyData(byte[] rawKeyData)
        {
            this.rawKeyData = rawKeyData;
        }

        @Override
        public byte[] getEncryptedKeyData()
        {
            return encryptedKeyData;
        }

        @Override
        public String getEncryptingKeyId()
        {
            return encryptingKeyId;
        }
    }
}
