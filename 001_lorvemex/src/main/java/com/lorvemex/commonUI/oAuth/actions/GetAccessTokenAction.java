package com.lorvemex.commonUI.oAuth.actions;

import com.lorvemex.commonUI.oAuth.IdentityStoreAccessTokenRequest;
import com.lorvemex.core.utilities.StringUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.ws.rs.ProcessingException;

/**
 * Gets an access token from an identity server with the client credentials grant of OAuth 2 (RFC 6749, 4.4): the
 * client id and secret are sent in an HTTP Basic authorisation header.
 */
public class GetAccessTokenAction
{
    /**
     * Ask the identity server for an access token.
     *
     * @param request
     *            The token end point, the client credentials and the scope.
     * @return The server's answer, JSON with access_token and expires_in.
     * @throws ProcessingException
     *             If the server cannot be reached or refuses the request.
     */
    public String getAccessTokenFromIdentityServer(IdentityStoreAccessTokenRequest request)
                    throws ProcessingException
    {
        String form = "grant_type=client_credentials";
        if (StringUtils.notEmpty(request.getScope()))
        {
            form += "&scope=" + encode(request.getScope());
        }
        String credentials = encode(request.getClientId()) + ":" + encode(request.getClientSecret());
        HttpRequest httpRequest = HttpRequest.newBuilder(uri(request.getBaseUrl()))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .header("Accept", "application/json")
                        .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                                        credentials.getBytes(StandardCharsets.UTF_8)))
                        .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return send(httpRequest);
    }

    // Client ids and secrets are form encoded before they are joined for the Basic header (RFC 6749, 2.3.1).
    private static String encode(String value)
    {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /**
     * Read the address of an end point of the identity server.
     *
     * @param url
     *            The address.
     * @return The address.
     * @throws ProcessingException
     *             If it is not an HTTP address.
     */
    static URI uri(String url) throws ProcessingException
    {
        try
        {
            URI uri = URI.create(url);
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme()))
            {
                throw new IllegalArgumentException("Not an HTTP address");
            }
            return uri;
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            throw new ProcessingException("Not an address of the identity server: " + url, e);
        }
    }

    /**
     * Send a request to the identity server.
     *
     * @param request
     *            The request.
     * @return The body of the answer.
     * @throws ProcessingException
     *             If the server cannot be reached or answers with an error status.
     */
    static String send(HttpRequest request) throws ProcessingException
    {
        try
        {
            HttpResponse<String> response = HttpClient.newHttpClient().send(request,
                            HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() / 100 != 2)
            {
                throw new ProcessingException("The identity server answered " + request.uri() + " with status "
                                + response.statusCode() + ": " + response.body());
            }
            return response.body();
        }
        catch (IOException e)
        {
            throw new ProcessingException("Failed to reach the identity server at " + request.uri(), e);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new ProcessingException("Interrupted while waiting for the identity server", e);
        }
    }
}
