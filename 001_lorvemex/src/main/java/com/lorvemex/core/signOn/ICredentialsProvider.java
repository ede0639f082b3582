package com.lorvemex.core.signOn;

import com.lorvemex.core.database.DatabaseException;

import java.util.Map;

/**
 * Finds the credentials that the system acts with towards another system.
 */
public interface ICredentialsProvider
{
    /**
     * Find credentials.
     *
     * @param credentialsParams
     *            What the credentials are found by, for example "credentialsId", "locationId" and "deviceId".
     * @return The credentials, or null when none are found.
     * @throws DatabaseException
     *             If the credentials cannot be read.
     */
    public IUserPrincipal getCredentials(Map<String, Object> credentialsParams) throws DatabaseException;
}
