/*
 * Encrypts text with the current public key and decrypts it with private keys looked up by id.
 * Failures are rethrown as PropertyEncryptionException. getInstance hands out one shared instance
 * and replaces it once CACHE_TIME has passed since it was created. The lazily loaded public key,
 * the generated secret key and the private-key cache therefore last only as long as that instance.
 * Array values are joined with SEPARATOR before encryption and split on it after decryption, and
 * the Base64 variants decode text to bytes before decrypting.
 */
package com.lorvemex.mfc.cryptography;

import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.IEntityEncryptor;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.PropertyEncryptionException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.key.IEncryptedSecretKey;
import com.lorvemex.core.key.IPrivateKey;
import com.lorvemex.core.key.IPublicKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.Base64;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.key.IPublicKeyServer;
import com.lorvemex.mfc.key.PrivateKey;
import com.lorvemex.mfc.key.PublicKey;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class EntityEncryptor implements IEntityEncryptor
{
  /**
   * Joins values in encrypt(String[]) and splits them in decryptConcatenatedData, so the two
   * methods must use the same separator to round-trip, e.g. {"a","b"} is encrypted as "a|b".
   */
  private static final String SEPARATOR = "|";
  /**
   * Instance lifetime in milliseconds: 600000 ms is 10 minutes, passed with timeCreated and the
   * current time to DateUtils.testTimeout in getInstance.
   */
  protected static final long CACHE_TIME = 600000L;

  private static EntityEncryptor entityEncryptor = null;

  /**
   * Set when the instance is built; getInstance reads it to decide whether to replace the
   * instance.
   */
  protected long timeCreated = System.currentTimeMillis();

  /**
   * Both keys stay null until first needed, then are reused for the life of this instance.
   */
  private IPublicKey publicKey = null;
  private IEncryptedSecretKey secretKey = null;

  /**
   * Created on the first cache miss and keyed by the loaded key's id. Entries are never removed
   * here; they are dropped only when getInstance replaces the whole instance.
   */
  private Map<String, IPrivateKey> privateKeyCache = null;

  public static IEntityEncryptor getInstance()
  {
    // Builds a new instance on the first call or when the timeout test reports expiry. The old
    // instance's cached public key, secret key and private keys are discarded with it, so the next
    // use reloads them.
    if (
    (entityEncryptor == null) ||
    DateUtils.testTimeout(
    entityEncryptor.timeCreated,
    System.currentTimeMillis(), CACHE_TIME))
      entityEncryptor = new EntityEncryptor();
    return entityEncryptor;
  }

  /**
   * Protected so callers go through getInstance while subclasses can still construct.
   */
  protected EntityEncryptor() {}

  /**
   * Base64-decodes the text, then decrypts via decrypt(String, byte[]); a decoding IOException
   * becomes a PropertyEncryptionException.
   */
  public String decodeAndDecrypt(
    String privateKeyId,
    String data)
    throws PropertyEncryptionException
  {
    String result = null;
    try
    {
      result = decrypt(
        privateKeyId,
        Base64.decode(data));
    }
    catch (IOException e)
    {
      throw new PropertyEncryptionException(e);
    }
    return result;
  }

  /**
   * Same decode step as decodeAndDecrypt, but the plaintext is split on SEPARATOR into an array.
   */
  public String[] decodeAndDecryptConcatenatedData(
    String privateKeyId,
    String data)
    throws PropertyEncryptionException
  {
    String[] result = null;
    try
    {
      result = decryptConcatenatedData(
        privateKeyId,
        Base64.decode(data));
    }
    catch (IOException e)
    {
      throw new PropertyEncryptionException(e);
    }
    return result;
  }

  public String[] decryptConcatenatedData(String privateKeyId, byte[] data)
    throws PropertyEncryptionException
  {
    // Inverse of encrypt(String[]): the decrypted string is split on SEPARATOR.
    return StringUtils.splitString(
      decrypt(privateKeyId, data),
      SEPARATOR);
  }

  /**
   * Loads the private key through getPrivateKey (from the cache or from storage), decrypts, and
   * reads the bytes as UTF-8. A CryptographyException is wrapped as is; any other exception,
   * including failures from key loading, is wrapped with a generic message.
   */
  @Override
  public String decrypt(String privateKeyId, byte[] data)
    throws PropertyEncryptionException
  {
    String decryptedData = null;
    try
    {
      IPrivateKey privateKey = getPrivateKey(privateKeyId);

      decryptedData = new String(
        BaseCryptographyUtils.decrypt(
          data,
          privateKey),
        StandardCharsets.UTF_8);
    }
    catch (CryptographyException ce)
    {
      throw new PropertyEncryptionException(ce);
    }
    catch (Exception e)
    {
      throw new PropertyEncryptionException(
        "Exception decrypting data",
        e);
    }
    return decryptedData;
  }

  /**
   * Encodes the text as UTF-8 and encrypts it with the current public key, loading that key on
   * first use. A null argument fails in getBytes before any key work.
   */
  @Override
  public byte[] encrypt(String data)
    throws PropertyEncryptionException
  {
    try
    {
      byte[] encryptedData =
        BaseCryptographyUtils.encrypt(
          data.getBytes(StandardCharsets.UTF_8),
          getPublicKey());
      return encryptedData;
    }
    catch (CryptographyException ce)
    {
      throw new PropertyEncryptionException(ce);
    }
  }

  public byte[] encrypt(String[] data)
    throws PropertyEncryptionException
  {
    // Joins every element from index 0 with SEPARATOR, then encrypts the single resulting string.
    return encrypt(StringUtils.stringArrayToDelimitedString(
      data,
      0,
      SEPARATOR));
  }

  public byte[] encryptSecret(String data)
    throws PropertyEncryptionException
  {
    return encryptSecret(data.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Encrypts with the secret key from getGeneratedKey, so all calls on one instance share that
   * key.
   */
  public byte[] encryptSecret(byte[] data)
    throws PropertyEncryptionException
  {
    try
    {
      return BaseCryptographyUtils.encrypt(data, getGeneratedKey());
    }
    catch (CryptographyException ce)
    {
      throw new PropertyEncryptionException(ce);
    }
  }

  /**
   * If the secret key has no raw key data, it is first decrypted from the key's encrypted data
   * using its encrypting key id. The result is stored back on the key object, so later calls with
   * the same key skip this step.
   */
  public byte[] decrypt(IEncryptedSecretKey secretKey, byte[] data)
    throws PropertyEncryptionException
  {
    if (secretKey.getRawKeyData() == null)
    {
      try
      {
        secretKey.setRawKeyData(
          BaseCryptographyUtils.decrypt(
            secretKey.getEncryptedKeyData(),
            secretKey.getEncryptingKeyId()));
      }
      catch (PropertyValidationException pve)
      {
        throw new PropertyEncryptionException(pve);
      }
      catch (CryptographyException ce)
      {
        throw new PropertyEncryptionException(
          ce,
          ce.getErrorCode(),
          "Could not decrypt secret key with private key");
      }
    }

    try
    {
      return BaseCryptographyUtils.decrypt(data, secretKey);
    }
    catch (CryptographyException ce)
    {
      throw new PropertyEncryptionException(
        ce,
        ce.getErrorCode(),
        "Could not decrypt data with secret key");
    }
  }

  /**
   * Generates the secret key from the current public key on the first call and returns the same
   * key afterwards.
   */
  public IEncryptedSecretKey getGeneratedKey()
    throws CryptographyException
  {
    if (secretKey == null)
      secretKey =
        BaseCryptographyUtils.generateSecretKey(getPublicKey());
    return secretKey;
  }

  @Override
  public String getKeyId()
    throws CryptographyException
  {
    // May trigger the database load of the current public key.
    return getPublicKey().getKeyId();
  }

  public IPublicKey getPublicKey()
    throws CryptographyException
  {
    if (publicKey == null)
      publicKey = getCurrentPublicKey();
    return publicKey;
  }

  /**
   * Returns a cached key when present. Otherwise it builds a PrivateKey with the given id and
   * loads it, caching it only after the load returns. A load that throws leaves the cache
   * unchanged, and an invalid id becomes a CryptographyException.
   */
  public IPrivateKey getPrivateKey(String privateKeyId)
    throws CryptographyException
  {
    IPrivateKey privateKey;

    if (privateKeyCache != null)
    {
      privateKey = privateKeyCache.get(privateKeyId);

      if (privateKey != null)
        return privateKey;
    }

    privateKey = new PrivateKey();
    try
    {
      privateKey.setKeyId(privateKeyId);
    }
    catch (PropertyValidationException pve)
    {
      throw new CryptographyException(pve);
    }
    BaseCryptographyUtils.loadPrivateKey(privateKey);
    if (privateKeyCache == null)
      privateKeyCache = new LinkedHashMap<String, IPrivateKey>();
    privateKeyCache.put(
      privateKey.getKeyId(),
      privateKey);
    return privateKey;
  }

  /**
   * Opens a data access session, which try-with-resources closes, and asks the public-key server
   * for the current key. A missing record becomes a CryptographyException with a no-keys error
   * code; database and server lookup failures are wrapped with their own messages.
   */
  private static IPublicKey getCurrentPublicKey()
    throws CryptographyException
  {
    try
    {
      try (IDataAccessSession session = DataAccessContext.getSession())
      {
        IPublicKeyServer server = (IPublicKeyServer)EntityServerProxy.getServer(
          PublicKey.ENTITY_QNAME);
        return server.loadCurrentPublicKey();
      }
    }
    catch (NoSuchRecordException rne)
    {
      throw new CryptographyException(
        rne,
        "ERROR_CODE_NO_KEYS_DEFINED",
        "No keys defined");
    }
    catch (DatabaseException de)
    {
      throw new CryptographyException(
        "DatabaseException getting current public key",
        de);
    }
    catch (UnknownServerException use)
    {
      throw new CryptographyException(
        "UnknownServerException getting current public key",
        use);
    }
  }
}
