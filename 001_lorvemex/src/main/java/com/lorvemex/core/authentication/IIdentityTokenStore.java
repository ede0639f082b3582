package com.lorvemex.core.authentication;

import com.lorvemex.core.signOn.IUserPasswordPrincipal;
import com.lorvemex.core.utilities.XMLException;

/**
 * Hands out access tokens of an identity server for stored credentials, keeping each until it is about to expire.
 */
public interface IIdentityTokenStore
{
    /**
     * Get an access token for account credentials that are stored.
     *
     * @param credentialId
     *            The account credentials id.
     * @param credentialLocation
     *            The location id of the credentials, or null.
     * @return The access token.
     * @throws XMLException
     *             If the credentials cannot be found or no token can be had.
     */
    public String getAccessToken(String credentialId, String credentialLocation) throws XMLException;

    /**
     * Get an access token for credentials that are given.
     *
     * @param credentialId
     *            The id the token is kept under.
     * @param userAuthPrincipal
     *            The credentials: the client id, the client secret and the identity server's properties.
     * @return The access token.
     * @throws XMLException
     *             If no token can be had.
     */
    public String getAccessToken(String credentialId, IUserPasswordPrincipal userAuthPrincipal) throws XMLException;
}
