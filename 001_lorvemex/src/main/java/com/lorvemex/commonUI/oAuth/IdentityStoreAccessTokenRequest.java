package com.lorvemex.commonUI.oAuth;

/**
 * A request to an identity server for an access token, with the client credentials grant of OAuth 2.
 */
public class IdentityStoreAccessTokenRequest
{
    private String baseUrl;
    private String clientId;
    private String clientSecret;
    private String scope;

    /**
     * @return The address of the identity server's token end point.
     */
    public String getBaseUrl()
    {
        return baseUrl;
    }

    /**
     * @param baseUrl
     *            The address of the identity server's token end point.
     */
    public void setBaseUrl(String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    /**
     * @return The client id.
     */
    public String getClientId()
    {
        return clientId;
    }

    /**
     * @param clientId
     *            The client id.
     */
    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    /**
     * @return The client secret.
     */
    public String getClientSecret()
    {
        return clientSecret;
    }

    /**
     * @param clientSecret
     *            The client secret.
     */
    public void setClientSecret(String clientSecret)
    {
        this.clientSecret = clientSecret;
    }

    /**
     * @return The scope asked for, or null for the client's default scope.
     */
    public String getScope()
    {
        return scope;
    }

    /**
     * @param scope
     *            The scope asked for, or null for the client's default scope.
     */
    public void setScope(String scope)
    {
        this.scope = scope;
    }
}
