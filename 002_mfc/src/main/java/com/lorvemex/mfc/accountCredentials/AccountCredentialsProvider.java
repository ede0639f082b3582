/*
 * Resolves the principal a caller signs on with, from a map that names either a credentials id or
 * an account type and qualifier, along with location, device, user and pin. getCredentials first
 * checks a cache of resolved principals and a cache of lookups that found nothing. Only when both
 * miss does it query live account credentials through findAccountCredentialFromDBWithFallback,
 * which drops device and then location until a record matches. createUserPrincipal turns a found
 * record into a password, private-key or keystore principal, using loadFormattedPrivateKey for the
 * key case. When no record matches, the default user and password from the core configuration are
 * used instead, and the static block registers both caches before any lookup runs.
 */
package com.lorvemex.mfc.accountCredentials;

import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.GenerateFormattedKeyPairCertificate;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.key.IPrivateKey;
import com.lorvemex.core.key.IPublicKey;
import com.lorvemex.core.listFilters.BooleanValueFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.objectCache.CacheManager;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.ICredentialsProvider;
import com.lorvemex.core.signOn.IUserPasswordPrincipal;
import com.lorvemex.core.signOn.IUserPrincipal;
import com.lorvemex.core.signOn.UserPasswordPrincipal;
import com.lorvemex.core.signOn.UserPrincipalWithKeyStore;
import com.lorvemex.core.signOn.UserPrivateKeyPrincipal;
import com.lorvemex.core.utilities.Base64;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.key.IPrivateKeyServer;
import com.lorvemex.mfc.key.IPublicKeyServer;
import com.lorvemex.mfc.key.PrivateKey;
import com.lorvemex.mfc.key.PrivateKeyKey;
import com.lorvemex.mfc.key.PublicKey;
import com.lorvemex.mfc.key.PublicKeyKey;
import com.lorvemex.objectCache.CacheMode;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AccountCredentialsProvider implements ICredentialsProvider
{
    /**
     * Column names that findAccountCredentialFromDB uses to build its list filters.
     */
    private static final String ACCOUNT_CREDENTIALS_ID_FIELD = "AccountCredentialsId";
    private static final String DEVICE_ID_FIELD = "DeviceId";
    private static final String LOCATION_ID_FIELD = "LocationId";
    private static final String ACCOUNT_TYPE_FIELD = "AccountType";
    private static final String ACCOUNT_QUALIFIER_FIELD = "AccountQualifier";
    private static final String IS_LIVE_FIELD = "IsLive";

    private static final Logger logger = Logger.getLogger(AccountCredentialsProvider.class.getName());
    
    /**
     * Joins the parts of both cache keys built in getCredentials.
     */
    private static final String PIPE_SEPARATOR = "|";
    /**
     * Id of the cache holding resolved principals, keyed by the pipe-joined lookup values.
     */
    public static final String FOUND_CACHE_ID = AccountCredentialsProvider.class.getName()
        +".FOUND.CACHE";
    /**
     * Id of the cache for keys where neither a record nor configured defaults were found; its
     * entries hold Boolean.TRUE and only mark the key as a miss.
     */
    public static final String MISSING_CACHE_ID = AccountCredentialsProvider.class.getName()
        +".MISSING.CACHE";
    
    /*
     * Default keystore type used when none is configured.
     */
    public static final String DEFAULT_JAVA_KEYSTORE_TYPE = "JKS";
    
    /**
     * Read once when the class loads; the static block uses it to choose the cache timeout.
     */
    private static boolean developmentMode = PropertyRegistry.getDevelopmentMode();

    /**
     * Registers both caches when the class loads, so getCredentials can use them from its first
     * call. In development mode entries use the SHORT timeout instead of MEDIUM, so a changed
     * record is picked up after less time.
     */
    static
    {
        CacheManager.prepareCache(FOUND_CACHE_ID,
                developmentMode? CacheManager.CacheTimeout.SHORT.getTimeoutMillis() : CacheManager.CacheTimeout.MEDIUM.getTimeoutMillis(),
                1000, CacheMode.UNSAFE);
        CacheManager.prepareCache(MISSING_CACHE_ID,
                developmentMode? CacheManager.CacheTimeout.SHORT.getTimeoutMillis() : CacheManager.CacheTimeout.MEDIUM.getTimeoutMillis(),
                1000, CacheMode.UNSAFE);
    }

    /**
     * Returns a cached or newly built principal. It returns null when neither a credentials id nor
     * an account type is given, when the key is marked missing, or when no defaults are
     * configured.
     */
    @Override
    public IUserPrincipal getCredentials(Map<String, Object> credentialsParams)
            throws DatabaseException
    {
        // Each value is cast to String, so every key must hold a String or be absent. On the
        // signed-on-user path below, userPin is Base64 text of encrypted bytes.
        String accountCredentialsId = (String) credentialsParams.get("credentialsId");
        String locationId = (String) credentialsParams.get("locationId");
        String deviceId = (String) credentialsParams.get("deviceId");
        String accountQualifier = (String) credentialsParams.get("accountQualifier");
        String accountType = (String) credentialsParams.get("accountType");
        String userId = (String) credentialsParams.get("userId");
        String password = (String) credentialsParams.get("userPin");
        IUserPrincipal principal = null;
        /*
         * We are trying to retrieve the principal and store it into the cache
         * but we have two different kinds of caches: one for principals that were found
         * and one marking lookups that found nothing. Both are checked before
         * going to the database, and the result is stored into the matching cache.
         */
        try
        {
            // Stays null unless a database lookup runs and finds a record; the debug log after
            // both branches depends on it.
            IAccountCredentials accountCredentials = null;
            // A non-empty credentials id takes precedence, and accountType and accountQualifier
            // are then ignored.
            if(!StringUtils.isEmpty(accountCredentialsId))
            {
                String cacheKey = "";
                // The key joins id, location, user, device and pin with "|", for example
                // "A1|L1|U1|D1|P1". Only later calls with the same five values reuse the cached
                // principal.
                cacheKey = StringUtils.concatWithSeparator(PIPE_SEPARATOR, 
                        new String[] {accountCredentialsId,locationId,userId,deviceId,password});
                // A hit in the found cache returns that principal without touching the database.
                Object obj = CacheManager.getCacheEntity(FOUND_CACHE_ID, cacheKey);
                if(obj != null)
                {
                    principal = (IUserPrincipal) obj;
                }
                else if(CacheManager.getCacheEntity(MISSING_CACHE_ID, cacheKey) == null)
                {
                    // Reached only when neither cache holds the key, so a key marked missing is
                    // not looked up again while its entry lives.
                    accountCredentials = findAccountCredentialFromDBWithFallback(accountCredentialsId, null, null, locationId,deviceId); 
                    // The record's own principal is used unless the caller supplied both a user id
                    // and a pin and the record prefers signed-on user credentials. For example,
                    // with that flag set, a call with userId U1 and pin P1 takes the else branch
                    // and signs on as U1.
                    if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(password) || accountCredentials == null || 
                            !accountCredentials.getPreferSignedOnUserCredentials()) 
                    {
                        if (accountCredentials != null) 
                        {
                            // A principal built from a record is cached under the full five-part
                            // key.
                            principal = createUserPrincipal(accountCredentials, credentialsParams);
                            CacheManager.putCacheEntity(FOUND_CACHE_ID, cacheKey,principal);
                        }
                        else 
                        {
                            //this will return null if it fails to find credentials
                            principal = resolveUserPrincipalFromProperties();
                            // Defaults from configuration are cached like a record, so this key
                            // does not reach the database again while the entry lives. Without
                            // defaults, the key is marked missing instead.
                            if(principal != null)
                            {
                                CacheManager.putCacheEntity(FOUND_CACHE_ID, cacheKey,principal);
                            }
                            else
                            {
                                CacheManager.putCacheEntity(MISSING_CACHE_ID, cacheKey,Boolean.TRUE);
                            }
                        }
                    } 
                    else 
                    {
                        //The supplied password is encrypted, so decrypt it once
                        byte[] output = BaseCryptographyUtils.decryptUsingInternalTransientKey(Base64.decode(password));
                        // The decrypted bytes become the password through the platform default
                        // charset, and no property values are attached, unlike principals built
                        // from a record.
                        principal = new UserPasswordPrincipal(userId, new String(output), null);
                        CacheManager.putCacheEntity(FOUND_CACHE_ID, cacheKey,principal);
                    }
                }
            }
            else if(!StringUtils.isEmpty(accountType))
            {
                
                // The key here is type, qualifier, location, user, device and pin, for example
                // "T|Q|L1|U1|D1|P1".
                String cacheKey = StringUtils.concatWithSeparator(PIPE_SEPARATOR, 
                        new String[] {accountType,accountQualifier,locationId,userId,deviceId,password});
                // Same two-cache check as the id branch, but the key also carries type and
                // qualifier, so calls that differ only in qualifier are cached separately.
                Object obj = CacheManager.getCacheEntity(FOUND_CACHE_ID, cacheKey);
                if(obj != null)
                {
                    principal = (IUserPrincipal) obj;
                }
                else if(CacheManager.getCacheEntity(MISSING_CACHE_ID, cacheKey) == null)
                {
                    // Matches by type and, when given, by qualifier, with the same
                    // device-then-location fallback.
                    accountCredentials = findAccountCredentialFromDBWithFallback(null, accountType,
                            accountQualifier,locationId,deviceId);
                       
                    // Same choice as in the id branch between the record's principal, configured
                    // defaults and the decrypted signed-on user.
                    if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(password) || accountCredentials == null
                        || !accountCredentials.getPreferSignedOnUserCredentials())
                    {
                        if (accountCredentials != null)
                        {
                            principal = createUserPrincipal(accountCredentials, credentialsParams);
                            CacheManager.putCacheEntity(FOUND_CACHE_ID, cacheKey,principal);
                        }
                        else
                        {
                            //this will return null if it fails to find credentials
                            principal = resolveUserPrincipalFromProperties();
                            if(principal != null)
                            {
                                CacheManager.putCacheEntity(FOUND_CACHE_ID, cacheKey,principal);
                            }
                            else
                            {
                                CacheManager.putCacheEntity(MISSING_CACHE_ID, cacheKey,Boolean.TRUE);
                            }
                        }
                    }
                    else
                    {
                        //The supplied password is encrypted, so decrypt it once
                        byte[] output = BaseCryptographyUtils.decryptUsingInternalTransientKey(Base64.decode(password));
                        principal = new UserPasswordPrincipal(userId, new String(output), null);
                        CacheManager.putCacheEntity(FOUND_CACHE_ID, cacheKey,principal);
                    }
                }
            }

            // Don't log if we found credentials
            if (accountCredentials == null)
            {
                // The message is built only when debug is enabled; null or empty values print as
                // blanks.
                if (logger.isDebugEnabled())
                {
                    StringBuilder sb = new StringBuilder("Could not find account credentials for");
                    sb.append(" Account credential id :")
                            .append(StringUtils.notEmpty(accountCredentialsId) ? accountCredentialsId : "")
                            .append(" , ");
                    sb.append("Location id : ").append(StringUtils.notEmpty(locationId) ? locationId : "").append(" , ");
                    sb.append("Device id : ").append(StringUtils.notEmpty(deviceId) ? deviceId : "").append(" , ");
                    sb.append("Account type : ").append(StringUtils.notEmpty(accountType) ? accountType : "")
                            .append(" , ");
                    sb.append("Account qualifier : ").append(StringUtils.notEmpty(accountQualifier) ? accountQualifier : "")
                            .append(" , ");
                    logger.log(300, sb.toString());
                }
            }

        }
        catch (DatabaseException dbe)
        {
            // A DatabaseException passes through unchanged, and any other failure is wrapped in
            // one, such as a ClassCastException from a map value that is not a String.
            throw dbe;
        }
        catch (Exception ex)
        {
            throw new DatabaseException(ex);
        }
        return principal;
    }

    /**
     * Runs one filtered list query and loads the first live match, or returns null when nothing
     * matches.
     */
    private IAccountCredentials findAccountCredentialFromDB(String accountCredentialsId,
            String accountType, String accountQualifier, String locationId, String deviceId) throws DatabaseException
    {
        IAccountCredentials accountCredentials = null;
        try
        {
            // The session stays open across both the list and the load calls and is closed by
            // try-with-resources.
            try( IDataAccessSession session = DataAccessContext.getSession())
            {
                IAccountCredentialsServer accountCredentialsDBServer = (IAccountCredentialsServer) 
                        EntityServerProxy.getServer(AccountCredentials.ENTITY_QNAME);
                IListCriteria criteria = new ListCriteria();
                if (!StringUtils.isEmpty(accountCredentialsId))
                {
                    criteria.getFilters().add(new TextValueFilter(ACCOUNT_CREDENTIALS_ID_FIELD, accountCredentialsId));
                }
                // Id, type and qualifier are filtered only when non-empty, but location and device
                // filters are always added. A null or empty value becomes an empty filter value,
                // and the filter is marked force-applicable.
                IListFilter locationFilter = new TextValueFilter(LOCATION_ID_FIELD, StringUtils.notEmpty(locationId) ? locationId : "");
                locationFilter.setForceApplicable(true);
                criteria.getFilters().add(locationFilter);
                IListFilter deviceFilter = new TextValueFilter(DEVICE_ID_FIELD, StringUtils.notEmpty(deviceId) ? deviceId : "");
                deviceFilter.setForceApplicable(true);
                criteria.getFilters().add(deviceFilter);
                if (!StringUtils.isEmpty(accountType))
                {
                    criteria.getFilters().add(new TextValueFilter(ACCOUNT_TYPE_FIELD, accountType));
                }
                if (!StringUtils.isEmpty(accountQualifier))
                {
                    criteria.getFilters().add(new TextValueFilter(ACCOUNT_QUALIFIER_FIELD, accountQualifier));
                }
                // Only records flagged live are considered.
                criteria.getFilters().add(new BooleanValueFilter(IS_LIVE_FIELD, Boolean.TRUE));
                List<IKeyedListElement> list = accountCredentialsDBServer.listAll(criteria);
                // Several matches are logged but not rejected, and the first element is used, so
                // the winner depends on the order listAll returns.
                if (list != null && list.size() > 1)
                {
                    logger.log(800, "List contains more than one element when only one is expected : "+ criteria.toString());
                }
                if (list != null && !list.isEmpty())
                {
                    // The list holds keys; the full record is loaded separately under a read lock.
                    IAccountCredentialsKey key = (IAccountCredentialsKey) list.get(0).getKey();
                    accountCredentials = (IAccountCredentials) accountCredentialsDBServer.load(key, LockType.READ_LOCK);
                }
            }
        }
        catch (DatabaseException dbe)
        {
            throw dbe;
        }
        catch (UnknownServerException use)
        {
            // A missing entity server is reported as a DatabaseException that carries the cause of
            // the UnknownServerException.
            throw new DatabaseException("FailedToList", 
                    "Failed to invoke list method 'listAll' on 'AccountCredentials'", use.getCause());
        }
        return accountCredentials;
    }
    
    
    
    /**
     * Builds one of three principals, checked in order: keyBasedAuthentication set to true wins,
     * then a javaKeyStoreAccountCredentialsId entry, otherwise a plain user and password principal
     * with the record's property values.
     */
    private IUserPrincipal createUserPrincipal(IAccountCredentials accountCredentials,Map<String, Object> credentialsParams) throws 
            UnknownServerException, DatabaseException, NoSuchRecordException, PropertyValidationException, CryptographyException
    {
            Map<String, String> credentialProperties = accountCredentials.getProperties();
            // Boolean.valueOf treats a missing property, or anything but "true" in any letter
            // case, as false, so such records fall through to the later branches.
            if (Boolean.valueOf(credentialProperties.get("keyBasedAuthentication")))
            {
                IPublicKey publicKey = null;
                // The same alias names the public key record, the private key record and the
                // principal's key alias.
                String keyAlias = credentialProperties.get("privateKeyAlias");
                try(IDataAccessSession session = DataAccessContext.getSession())
                {
                    IPublicKeyServer publicKeyServer = (IPublicKeyServer) 
                            EntityServerProxy.getServer(PublicKey.ENTITY_QNAME);
                    // A DatabaseException while loading is logged with the alias and rethrown, so
                    // no key-based principal is built.
                    publicKey = (IPublicKey) publicKeyServer.load(new PublicKeyKey(keyAlias), LockType.READ_LOCK);
                }
                catch (DatabaseException dbe)
                {
                    logger.log(800,String.format("Public key alias -  '%s' could not be loaded", keyAlias));
                    throw dbe;
                }
                // A new ten-character alphanumeric password is generated on each call and used
                // both to format the private key and in the principal, keeping the two paired. A
                // cached principal keeps that pair for later hits.
                String randomPassword = GenerateFormattedKeyPairCertificate.getAlphaNumeric(10);
                // The key type comes from the caller's map, while loadPrivateKeyFromDatabase comes
                // from the record's properties.
                byte[] formattedPrivateKey = loadFormattedPrivateKey(keyAlias, credentialsParams.get("privateKeyType"), 
                        Boolean.valueOf(credentialProperties.get("loadPrivateKeyFromDatabase")), publicKey, randomPassword);
                return new UserPrivateKeyPrincipal(accountCredentials.getUserId(), formattedPrivateKey, randomPassword, keyAlias,
                        accountCredentials.getPropertyValues());
            
            }
            else if(credentialProperties.containsKey("javaKeyStoreAccountCredentialsId"))
            {
                IUserPrincipal userPrincipal = null;
                // Names a second credentials record; its properties locate the keystore and its
                // password is passed along with the keystore.
                String keyStoreCredentialId = credentialProperties.get("javaKeyStoreAccountCredentialsId");

                // The keystore record is searched with this record's own location and device,
                // through the same fallback.
                String locationId = accountCredentials.getLocationKey() == null? null: accountCredentials.getLocationKey().getLocationId();
                String deviceId = accountCredentials.getDeviceKey() == null? null: accountCredentials.getDeviceKey().getDeviceId();
                //Find the keystore account credentials
                IAccountCredentials keyStoreAccountCredentials = findAccountCredentialFromDBWithFallback(keyStoreCredentialId, null, null, locationId,deviceId);
                //If found create a principal with the keystore
                if(keyStoreAccountCredentials != null)
                {
                    Map<String, String> keyStoreCredentialProperties = keyStoreAccountCredentials.getProperties();
                    // A keystore record without keyStoreType uses JKS.
                    String keyStoreType = keyStoreCredentialProperties.get("keyStoreType") == null?
                            DEFAULT_JAVA_KEYSTORE_TYPE : keyStoreCredentialProperties.get("keyStoreType");
                    
                    //create the principal after loading the keystore file
                    try{
                        //Since it is loaded from a file we are encoding it in base64 to store it in memory.
                        String base64Keystore = Base64.encodeFromFile(keyStoreCredentialProperties.get("javax.net.ssl.keyStore"));
                        // The principal carries the keystore content as Base64 text read from the
                        // file named by javax.net.ssl.keyStore, together with the keystore type
                        // and the keystore record's password.
                        userPrincipal = new UserPrincipalWithKeyStore(accountCredentials.getUserId(), accountCredentials.getPassword(), accountCredentials.getPropertyValues(),keyStoreType,base64Keystore, keyStoreAccountCredentials.getPassword()); 
                    }catch (IOException ioe){
                        //do not throw exception and set to a principal without keystore.
                        logger.log(800, "Failed to load keystore from file " + 
                                keyStoreCredentialProperties.get("javax.net.ssl.keyStore") +" " + 
                                "due to IOException. Will continue without keystore,", ioe);
                        // An unreadable keystore file yields a plain password principal instead of
                        // failing the sign-on.
                        userPrincipal = new UserPasswordPrincipal(accountCredentials.getUserId(), 
                                accountCredentials.getPassword(), accountCredentials.getPropertyValues());
                    }
                    
                }else{
                    //set to a principal without keystore.
                    logger.log(800, "KeyStore Account Credentials with ID = " +
                                    keyStoreCredentialId +" not found in database! Will continue without keystore.");
                    userPrincipal = new UserPasswordPrincipal(accountCredentials.getUserId(), 
                            accountCredentials.getPassword(), accountCredentials.getPropertyValues());
                }
                return userPrincipal;
            }
            else
            {
                return new UserPasswordPrincipal(accountCredentials.getUserId(), accountCredentials.getPassword(),
                        accountCredentials.getPropertyValues());
            }
    }
    
    /**
     * Tries up to three queries and stops at the first hit. With location L1 and device D1 it asks
     * for (L1, D1), then (L1, none), then (none, none); with a null location and device D1 it asks
     * only for (none, D1) and then (none, none).
     */
    private IAccountCredentials findAccountCredentialFromDBWithFallback(String accountCredentialsId,
            String accountType, String accountQualifier, String locationId, String deviceId) throws DatabaseException
    {
        /*
         * Try with device, if not found, try without device.
         * If with LocationId and DeviceId - not found
         *     Try with LocationId only and no DeviceId - not found
         *         Try without LocationId or DeviceId
         */
        IAccountCredentials accountCredentials = findAccountCredentialFromDB(
            accountCredentialsId, accountType, accountQualifier, locationId, deviceId);
        if (accountCredentials == null && deviceId != null)
        {
            accountCredentials = findAccountCredentialFromDB(
                accountCredentialsId, accountType, accountQualifier, locationId, null);
        }
        if (accountCredentials == null && locationId != null)
        {
            accountCredentials = findAccountCredentialFromDB(
                accountCredentialsId, accountType, accountQualifier, null, null);
        }
        return accountCredentials;
    }
    
    /**
     * Uses the caller's parameter only if it is already a PrivateKeyType; null or any other
     * object, for example a String naming a type, falls back to SSH2_PRIVATE_KEY. The key is then
     * formatted with the public key and the random password.
     */
    private byte[] loadFormattedPrivateKey(String keyAlias, 
            Object privateKeyTypeParameter, boolean loadPrivateKeyFromDatabase, IPublicKey publicKey, String randomPassword) 
                    throws DatabaseException, PropertyValidationException, CryptographyException
    {
        GenerateFormattedKeyPairCertificate.PrivateKeyType privateKeyType = null;
        GenerateFormattedKeyPairCertificate.PrivateKeyType defaultPrivateKeyType = GenerateFormattedKeyPairCertificate.PrivateKeyType.SSH2_PRIVATE_KEY;
        if (privateKeyTypeParameter instanceof GenerateFormattedKeyPairCertificate.PrivateKeyType)
        {
            privateKeyType = (GenerateFormattedKeyPairCertificate.PrivateKeyType) privateKeyTypeParameter;
        }
        else if (privateKeyTypeParameter == null)
        {
            logger.log(800, "No private key type set in retrieving account credentials. Defaulting to: " + defaultPrivateKeyType);
        }
        else
        {
            logger.log(1000, "Invalid private key type set in retrieving account credentials. Defaulting to: " + defaultPrivateKeyType);
        }
        
        if (privateKeyType == null)
        {
            privateKeyType = defaultPrivateKeyType;
        }
        
        // Starts as a new key holding only the alias, and is replaced only when the database load
        // succeeds.
        IPrivateKey privateKey = new PrivateKey();
        privateKey.setKeyId(keyAlias);
        

        boolean privateKeyLoadedFromDatabase = false;
        if (loadPrivateKeyFromDatabase)
        {
            try(IDataAccessSession session = DataAccessContext.getSession())
            {
                IPrivateKeyServer privateKeyServer = (IPrivateKeyServer) 
                        EntityServerProxy.getServer(PrivateKey.ENTITY_QNAME);
                privateKey = (IPrivateKey) privateKeyServer.load(new PrivateKeyKey(keyAlias), LockType.READ_LOCK);
                // Set only after load returns, so a failed load leaves the flag false and the
                // alias-only key in place.
                privateKeyLoadedFromDatabase = true;
            }
            catch (Exception e)
            {
                // Any failure is logged and swallowed here, not just a missing record, so
                // formatting still runs with the alias-only key.
                logger.log(800,String.format("Private key alias -  '%s' could not be loaded fron database ", keyAlias), e);
            }
        }
        
        return BaseCryptographyUtils.getFormattedPrivateKey(privateKey, privateKeyType, publicKey, randomPassword, privateKeyLoadedFromDatabase);
        
    }
    
    /**
     * Reads the default user id and password from the core configuration on each call and returns
     * a principal only when both are non-empty. Otherwise it returns null, which getCredentials
     * records in the missing cache.
     */
    private IUserPasswordPrincipal resolveUserPrincipalFromProperties()
    {
        String authUser = PropertyRegistry.getCoreConfigs().getProperty("Authentication.DefaultUserId");
        String authPw = PropertyRegistry.getCoreConfigs().getProperty("Authentication.DefaultPassword");
        
        if (    StringUtils.notEmpty(authUser)
             && StringUtils.notEmpty(authPw))
        {
            return new UserPasswordPrincipal(authUser, authPw);
        }
        return null;
    }
    
}
