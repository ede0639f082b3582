/*
 * Hands out access tokens from an identity server, one per credential ID, using a static cache
 * shared by all instances. A new token is fetched by updateTokens when an entry has none or is
 * within four minutes of expiry. Credentials come either from the account-credentials provider,
 * looked up by ID and location, or from a principal the caller supplies, and become a
 * CredentialsAndTokens entry holding the client ID, secret, token URL, optional JWK URL and scope.
 * After each fetch the JSON reply is parsed and the expiry is computed. When a JWK URL is
 * configured, the token is checked against a JWK held in a static per-URL map, which is refetched
 * after a failed check. Two configuration flags, read per instance, can let expired or unverified
 * tokens through, and failures surface as IdentityTokenStoreException with an error code.
 */
package com.lorvemex.commonUI.authentication;

import com.lorvemex.commonUI.CommonUIDataTypes;
import com.lorvemex.commonUI.actions.LoadAccountCredentialsAction;
import com.lorvemex.commonUI.identity.actions.ValidateJsonWebTokenAction;
import com.lorvemex.commonUI.oAuth.IdentityStoreAccessTokenRequest;
import com.lorvemex.commonUI.oAuth.actions.GetAccessTokenAction;
import com.lorvemex.commonUI.oAuth.actions.GetJsonWebKeyAction;
import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.authentication.IIdentityTokenStore;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.objectCache.CachedMap;
import com.lorvemex.core.signOn.IUserPasswordPrincipal;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.XMLException;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.objectCache.CacheMode;

import java.io.Serializable;
import java.util.HashMap;

import javax.ws.rs.ProcessingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches access tokens obtained from the identity server, keyed by credential ID. Tokens are requested again when
 * none is cached or the cached one is about to expire, and are optionally validated against the server's JSON web
 * key.
 */
public class IdentityTokenStore implements IIdentityTokenStore
{

    /**
     * Safety margin of 240,000 ms (4 minutes) that isTokenExpired subtracts from the expiry time,
     * so a token is replaced before it actually lapses.
     */
    private static final int MAXIMUM_SAFE_ACCESS_TIME_IN_MILLISECONDS = 4 * 60 * 1000;
    private static final String ACCOUNT_CREDENTIAL_PROVIDER = "com.lorvemex.mfc.accountCredentials.AccountCredentialsProvider";
    /**
     * Entries live for 86,400,000 ms (24 hours) and at most 100 credential IDs are held; both
     * values go to the CachedMap constructor below.
     */
    private static final int CACHE_TIMEOUT_IN_MILLISECONDS = 1000 * 60 * 60 * 24;
    private static final int MAXIMUM_CACHE_SIZE = 100;

    /**
     * Static, so every IdentityTokenStore instance reads and writes the same entries, keyed by
     * credential ID.
     */
    private static CachedMap<CredentialsAndTokens> credentialsAndTokenCachedMap = new CachedMap<>(IdentityTokenStore.class.getName(), CACHE_TIMEOUT_IN_MILLISECONDS,
            MAXIMUM_CACHE_SIZE, CacheMode.FULLY_SAFE);
    /**
     * JWK text keyed by the full JWK URL, shared by all instances and guarded by synchronizing on
     * the map itself; the shown code only adds or overwrites entries.
     */
    private static HashMap<String, String> iSJwkMap;

    static
    {
        iSJwkMap = new HashMap<>();
    }

    private static final Logger logger = Logger.getLogger(IdentityTokenStore.class.getName());
    /**
     * Keys read from the principal's credential properties in getCredentials; the base URL is
     * prefixed to both relative paths.
     */
    private static final String IS_TOKEN_RELATIVE_PATH_KEY = "is_token_relative_path";
    private static final String IS_JWK_RELATIVE_PATH_KEY = "is_jwk_relative_path";
    private static final String IS_BASE_URL_KEY = "is_base_url";
    private static final String IS_TOKEN_SCOPE = "is_token_scope";

    private final GetAccessTokenAction getAccessTokenAction;
    private final GetJsonWebKeyAction getJsonWebKeyAction;

    private final LoadAccountCredentialsAction loadAccountCredentialsAction;

    private final ValidateJsonWebTokenAction validateJsonWebTokenAction;

    /**
     * Read once per instance from core configuration, both defaulting to false; when true,
     * isTokenExpired and validateJWT accept tokens they would otherwise reject.
     */
    private final boolean allowExpiredTokens;
    private final boolean allowInvalidTokens;

    public IdentityTokenStore()
    {

        this.getAccessTokenAction = new GetAccessTokenAction();
        this.getJsonWebKeyAction = new GetJsonWebKeyAction();
        this.loadAccountCredentialsAction = new LoadAccountCredentialsAction();
        this.validateJsonWebTokenAction = new ValidateJsonWebTokenAction();
        this.allowExpiredTokens = PropertyRegistry.getCoreConfigs().getBooleanProperty("Identity.AllowExpiredTokens", false);
        this.allowInvalidTokens = PropertyRegistry.getCoreConfigs().getBooleanProperty("Identity.AllowInvalidTokens", false);
    }

    /**
     * Takes the four actions from the caller instead of creating them, but still reads the two
     * flags from core configuration, so PropertyRegistry must be usable here as well.
     */
    public IdentityTokenStore(GetAccessTokenAction getAccessTokenAction, GetJsonWebKeyAction getJsonWebKeyAction,
            LoadAccountCredentialsAction loadAccountCredentialsAction, ValidateJsonWebTokenAction validateJsonWebTokenAction)
    {
        this.getAccessTokenAction = getAccessTokenAction;
        this.getJsonWebKeyAction = getJsonWebKeyAction;
        this.loadAccountCredentialsAction = loadAccountCredentialsAction;
        this.validateJsonWebTokenAction = validateJsonWebTokenAction;
        this.allowExpiredTokens = PropertyRegistry.getCoreConfigs().getBooleanProperty("Identity.AllowExpiredTokens", false);
        this.allowInvalidTokens = PropertyRegistry.getCoreConfigs().getBooleanProperty("Identity.AllowInvalidTokens", false);
    }

    /**
     * Description: Returns a String containing a valid access token for the given credential ID. A new access token is
     * requested from the identity server when none is cached or the cached one is expired.
     *
     * @param credentialId
     *            : This is the ID that is used to retrieve the account credentials from the data base.
     * @param credentialLocation
     *            : This is the location ID to retrieve the credentials from the database. Can be left null if the
     *            location ID is the same as the default location
     * @return access token as a string.
     * @throws IdentityTokenStoreException
     *             if the credentials cannot be loaded or an access token cannot be obtained
     */
    public String getAccessToken(String credentialId, String credentialLocation) throws IdentityTokenStoreException
    {
        // credentialLocation is used only on a cache miss; a hit returns the cached entry for
        // credentialId whatever location is passed.
        CredentialsAndTokens credentialsAndTokens = credentialsAndTokenCachedMap.get(credentialId);
        if (credentialsAndTokens != null)
        {
            // Refresh and read happen under the entry's monitor, so callers holding the same entry
            // object do not fetch tokens for it at the same time.
            synchronized (credentialsAndTokens)
            {
                // An entry with an empty access token, such as one cleared by updateTokens after a
                // failed JWT check, is refreshed first.
                if (!credentialsAndTokens.hasTokens())
                {
                    updateTokens(credentialsAndTokens);
                    // The entry is put back after each update so the cache holds the refreshed
                    // token and expiry.
                    credentialsAndTokenCachedMap.put(credentialId, credentialsAndTokens);
                }
                // Checked after the refresh above as well, so when expires_in is under 240 seconds
                // the token is fetched a second time in the same call.
                if (isTokenExpired(credentialsAndTokens))
                {
                    updateTokens(credentialsAndTokens);
                    credentialsAndTokenCachedMap.put(credentialId, credentialsAndTokens);
                }
                return credentialsAndTokens.getAccessToken();
            }
        }
        else
        {
            // Cache miss: the credentials are loaded, a token is fetched and the new entry is
            // cached; any failure throws before the put, so nothing is cached for this ID.
            credentialsAndTokens = getCredentials(credentialId, credentialLocation);
            synchronized (credentialsAndTokens)
            {
                updateTokens(credentialsAndTokens);
                credentialsAndTokenCachedMap.put(credentialId, credentialsAndTokens);
                return credentialsAndTokens.getAccessToken();
            }
        }
    }

    /**
     * Same flow as the ID-and-location overload, except that a cache miss builds the entry from
     * the supplied principal instead of loading it; on a hit the principal is ignored.
     */
    public String getAccessToken(String credentialId, IUserPasswordPrincipal userAuthPrincipal) throws XMLException
    {
        CredentialsAndTokens credentialsAndTokens = credentialsAndTokenCachedMap.get(credentialId);
        if (credentialsAndTokens != null)
        {
            synchronized (credentialsAndTokens)
            {
                if (!credentialsAndTokens.hasTokens())
                {
                    updateTokens(credentialsAndTokens);
                    credentialsAndTokenCachedMap.put(credentialId, credentialsAndTokens);
                }
                if (isTokenExpired(credentialsAndTokens))
                {
                    updateTokens(credentialsAndTokens);
                    credentialsAndTokenCachedMap.put(credentialId, credentialsAndTokens);
                }
                return credentialsAndTokens.getAccessToken();
            }
        }
        else
        {
            credentialsAndTokens = getCredentials(userAuthPrincipal);
            synchronized (credentialsAndTokens)
            {
                updateTokens(credentialsAndTokens);
                credentialsAndTokenCachedMap.put(credentialId, credentialsAndTokens);
                return credentialsAndTokens.getAccessToken();
            }
        }
    }

    private boolean isTokenExpired(CredentialsAndTokens credentialsAndTokens)
    {
        // Example: expires_in 3600 fetched at time T gives expiresAt T + 3,600,000; with the
        // 240,000 ms margin the token counts as expired once now passes T + 3,360,000, that is
        // after 56 minutes.
        boolean expired = (credentialsAndTokens.getExpiresAt() - MAXIMUM_SAFE_ACCESS_TIME_IN_MILLISECONDS) < System.currentTimeMillis();
        // With the flag set the result is always false, so a token is never refreshed for its age;
        // an expired one is only logged.
        if (allowExpiredTokens)
        {
            if (expired)
            {
                logger.log(300,
                        "The property Identity.AllowExpiredTokens is enabled. The current token is expired");
            }
            return false;
        }
        return expired;
    }

    private void updateTokens(CredentialsAndTokens credentialsAndTokens) throws IdentityTokenStoreException
    {
        try
        {
            // The request carries the token URL, client secret, client ID and scope from the
            // entry; scope is null when its property was absent.
            IdentityStoreAccessTokenRequest request = new IdentityStoreAccessTokenRequest();
            request.setBaseUrl(credentialsAndTokens.getIdentityServerTokenUrl());
            request.setClientSecret(credentialsAndTokens.getClientSecret());
            request.setClientId(credentialsAndTokens.getClientId());
            request.setScope(credentialsAndTokens.getScope());

            // getString and getLong throw JSONException when access_token or expires_in is missing
            // or of the wrong type, which becomes INVALID_RESPONSE below.
            String accessTokenStr = getAccessTokenAction.getAccessTokenFromIdentityServer(request);
            JSONObject jsonObject = new JSONObject(accessTokenStr);

            String accessToken = jsonObject.getString("access_token");
            // refresh_token is optional; when it is absent, any previously stored one is kept.
            if (jsonObject.has("refresh_token"))
            {
                credentialsAndTokens.setRefreshToken(jsonObject.getString("refresh_token"));
            }

            long expiresInSeconds = jsonObject.getLong("expires_in");

            credentialsAndTokens.setAccessToken(accessToken);
            // expires_in is in seconds and becomes an absolute epoch-millisecond time, e.g. 3600
            // gives now + 3,600,000.
            credentialsAndTokens.setExpiresAt(System.currentTimeMillis() + (expiresInSeconds * 1000));

            // The token is stored before this check because validateJWT reads it from the entry;
            // with no JWK URL there is no check. Clearing it on failure makes hasTokens false, so
            // the next call fetches again.
            if (credentialsAndTokens.getIdentityServerJWTUrl() != null && !validateJWT(credentialsAndTokens))
            {
                // clear out invalid access token and throw error
                credentialsAndTokens.setAccessToken("");
                throw new IdentityTokenStoreException(IdentityTokenStoreErrorCode.INTERNAL_SERVER_ERROR, "Server returned a invalid token.");
            }
        }
        catch (JSONException e)
        {
            throw new IdentityTokenStoreException(IdentityTokenStoreErrorCode.INVALID_RESPONSE, "Could not parse access token and refresh token from the response",
                    e);
        }
        catch (ProcessingException e)
        {
            // JAX-RS processing failures from the token call are reported as INTERNAL_SERVER_ERROR
            // with the cause attached.
            throw new IdentityTokenStoreException(IdentityTokenStoreErrorCode.INTERNAL_SERVER_ERROR, "Failed to get access token from Identity Server.", e);
        }
    }

    private CredentialsAndTokens getCredentials(String credentialId, String credentialLocation) throws IdentityTokenStoreException
    {
        // getAccountCredentials throws when nothing is found or loading fails, so the overload
        // below always gets a non-null principal.
        IUserPasswordPrincipal userPasswordPrincipal = getAccountCredentials(credentialId, credentialLocation);
        return getCredentials(userPasswordPrincipal);
    }

    private CredentialsAndTokens getCredentials(IUserPasswordPrincipal userPasswordPrincipal)
    {
        String clientSecret = userPasswordPrincipal.getPassword();
        String clientId = userPasswordPrincipal.getUserId();
        // The casts expect string properties. String concatenation turns a missing base URL or
        // token path into the text "null" inside the URL.
        String identityServerBaseUrl = (String) userPasswordPrincipal.getCredentialProperties().get(IS_BASE_URL_KEY);
        String identityServerTokenUrl = identityServerBaseUrl + (String) userPasswordPrincipal.getCredentialProperties().get(IS_TOKEN_RELATIVE_PATH_KEY);
        // The JWK URL stays null when its relative-path property is absent, and updateTokens then
        // skips signature checking for this entry.
        String identityServerJWTUrl = userPasswordPrincipal.getCredentialProperties().get(IS_JWK_RELATIVE_PATH_KEY) != null
                ? identityServerBaseUrl + (String) userPasswordPrincipal.getCredentialProperties().get(IS_JWK_RELATIVE_PATH_KEY)
                : null;
        String scope = (String) userPasswordPrincipal.getCredentialProperties().get(IS_TOKEN_SCOPE);

        CredentialsAndTokens creds = new CredentialsAndTokens(clientSecret, clientId, identityServerTokenUrl, identityServerJWTUrl);
        creds.setScope(scope);
        return creds;
    }

    private boolean validateJWT(CredentialsAndTokens credentialsAndTokens) throws IdentityTokenStoreException
    {
        String isUrl = credentialsAndTokens.getIdentityServerJWTUrl();
        // The JWK is fetched once per URL and reused until a failed check replaces it.
        String jwk = getJwk(isUrl);

        boolean isJWTValid = validateJWT(jwk, credentialsAndTokens.getAccessToken());
        if (isJWTValid)
        {
            return true;
        }
        else
        {
            // With the flag set, a failed check is logged and treated as valid, and the cached JWK
            // is left unchanged.
            if (allowInvalidTokens)
            {
                logger.log(300, "The property Identity.AllowInvalidTokens is enabled." + IdentityTokenStoreErrorCode.INTERNAL_SERVER_ERROR
                        + ": Failed to validate access token");
                return true;
            }

            logger.log(600, "Signature verification failed");
            // Refetching the JWK after a failure means the next token is checked against the key
            // the server returns now, not the cached one; this call still returns false.
            updateJwk(isUrl);
            return false;
        }
    }

    private String getJwk(String isUrl)
    {
        String jwk = null;
        // Fetching inside the lock means a URL is fetched once, but other callers of getJwk, and
        // the put in updateJwk, wait for that remote call.
        synchronized (iSJwkMap)
        {
            if (iSJwkMap.containsKey(isUrl))
            {
                jwk = iSJwkMap.get(isUrl);
            }
            else
            {
                // Whatever the action returns is stored; if it is null, containsKey still finds
                // the key and null keeps being returned for this URL.
                jwk = getJsonWebKeyAction.get(isUrl);
                iSJwkMap.put(isUrl, jwk);
            }
        }
        return jwk;
    }

    private void updateJwk(String isUrl)
    {
        // Fetched outside the lock so other threads are not blocked during the call; only the
        // overwrite is synchronized.
        String jwk = getJsonWebKeyAction.get(isUrl);
        synchronized (iSJwkMap)
        {
            iSJwkMap.put(isUrl, jwk);
        }
        if (logger.isDebugEnabled())
        {
            logger.log(300, String.format("Updated JWK cache for IS. IS base url : %s", isUrl));
        }
    }

    private boolean validateJWT(String jwk, String accessToken) throws IdentityTokenStoreException
    {
        try
        {
            IApplicationProcessData inputData = new ApplicationProcessData();
            inputData.setData(CommonUIDataTypes.JSON_WEB_TOKEN_DATA, accessToken);
            inputData.setData(CommonUIDataTypes.JSON_WEB_KEY_DATA, jwk);
            // The nonce entry is set to null, so no nonce value is supplied to the validation.
            inputData.setData(CommonUIDataTypes.CRYPTOGRAPHIC_NONCE_DATA, null);

            IApplicationProcessData outputData = new ApplicationProcessData();

            IApplicationProcessOutcome outcome = validateJsonWebTokenAction.execute(inputData, outputData);

            // Identity comparison: only the exact SUCCESS_OUTCOME instance counts as valid, and
            // any other outcome, including null, yields false.
            return outcome == CoreUIOutcomes.SUCCESS_OUTCOME;
        }
        catch (ApplicationProcessException e)
        {
            throw new IdentityTokenStoreException(IdentityTokenStoreErrorCode.INTERNAL_SERVER_ERROR, "Failed to validate access token.", e);
        }
    }

    private IUserPasswordPrincipal getAccountCredentials(String credentialId, String locationId) throws IdentityTokenStoreException
    {
        IUserPasswordPrincipal userPasswordPrincipal;
        try
        {
            // The provider is passed by class name; the database and reflection exceptions that
            // load declares are wrapped below with the ID and location in the message.
            userPasswordPrincipal = (IUserPasswordPrincipal) loadAccountCredentialsAction.load(ACCOUNT_CREDENTIAL_PROVIDER, credentialId, locationId);
            // A missing credential is reported as INTERNAL_SERVER_ERROR naming both ID and
            // location, so a null location shows as "null".
            if (userPasswordPrincipal == null)
            {
                throw new IdentityTokenStoreException(IdentityTokenStoreErrorCode.INTERNAL_SERVER_ERROR,
                        String.format("Could not find a valid account credential for the given ID : %s and location : %s", credentialId, locationId));
            }
            return userPasswordPrincipal;
        }
        catch (DatabaseException | InstantiationException | IllegalAccessException | ClassNotFoundException e)
        {
            throw new IdentityTokenStoreException(IdentityTokenStoreErrorCode.INTERNAL_SERVER_ERROR,
                    String.format("Could not load account credentails for credentail id : %s and location : %s", credentialId, locationId), e);
        }

    }

    /**
     * Per-credential cache entry: the client settings built by getCredentials plus the access
     * token, refresh token and expiry that updateTokens overwrites; this class changes it only
     * while synchronized on it.
     */
    private static class CredentialsAndTokens implements Serializable
    {
        private static final long serialVersionUID = 1L;
        private String clientSecret;
        private String clientId;
        private String identityServerTokenUrl;
        private String identityServerJWTUrl;
        private String accessToken;
        private String refreshToken;
        private String scope;
        /**
         * Absolute expiry in epoch milliseconds; it is 0 until the first successful update, which
         * isTokenExpired treats as expired.
         */
        private long expiresAt;

        public CredentialsAndTokens(String clientSecret, String clientId, String identityServerTokenUrl, String identityServerJWTUrl)
        {
            super();
            this.clientSecret = clientSecret;
            this.clientId = clientId;
            this.identityServerTokenUrl = identityServerTokenUrl;
            this.identityServerJWTUrl = identityServerJWTUrl;
        }

        public String getClientSecret()
        {
            return clientSecret;
        }

        /**
         * True only for a non-empty access token, so both null and the empty string set by
         * updateTokens count as missing.
         */
        public boolean hasTokens()
        {
            return !StringUtils.isEmpty(accessToken);
        }

        /**
         * Requires client secret, client ID and token URL to be non-empty; the JWK URL and scope
         * may be absent.
         */
        public boolean areCredsPresent()
        {
            return !StringUtils.isEmpty(clientSecret) && !StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(identityServerTokenUrl);
        }

        public void setClientSecret(String clientSecret)
        {
            this.clientSecret = clientSecret;
        }

        public String getClientId()
        {
            return clientId;
        }

        public void setClientId(String clientId)
        {
            this.clientId = clientId;
        }

        public String getAccessToken()
        {
            return accessToken;
        }

        public void setAccessToken(String accessToken)
        {
            this.accessToken = accessToken;
        }

        public String getRefreshToken()
        {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken)
        {
            this.refreshToken = refreshToken;
        }

        public long getExpiresAt()
        {
            return expiresAt;
        }

        public void setExpiresAt(long expiresAt)
        {
            this.expiresAt = expiresAt;
        }

        public String getIdentityServerTokenUrl()
        {
            return identityServerTokenUrl;
        }

        public void setIdentityServerTokenUrl(String identityServerTokenUrl)
        {
            this.identityServerTokenUrl = identityServerTokenUrl;
        }

        public String getIdentityServerJWTUrl()
        {
            return identityServerJWTUrl;
        }

        public void setIdentityServerJWTUrl(String identityServerJWTUrl)
        {
            this.identityServerJWTUrl = identityServerJWTUrl;
        }
        public String getScope()
        {
            return scope;
        }

        public void setScope(String scope)
        {
            this.scope = scope;
        }

    }

}
