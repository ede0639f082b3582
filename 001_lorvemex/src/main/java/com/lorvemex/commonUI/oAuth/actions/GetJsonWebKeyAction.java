package com.lorvemex.commonUI.oAuth.actions;

import java.net.http.HttpRequest;

import javax.ws.rs.ProcessingException;

/**
 * Gets the JSON Web Keys that an identity server signs its tokens with.
 */
public class GetJsonWebKeyAction
{
    /**
     * Read the identity server's JSON Web Key set.
     *
     * @param jwkUrl
     *            The address of the key set.
     * @return The key set, JSON.
     * @throws ProcessingException
     *             If the server cannot be reached or answers with an error status.
     */
    public String get(String jwkUrl) throws ProcessingException
    {
        return GetAccessTokenAction.send(HttpRequest.newBuilder(GetAccessTokenAction.uri(jwkUrl))
                        .header("Accept", "application/json").GET().build());
    }
}
