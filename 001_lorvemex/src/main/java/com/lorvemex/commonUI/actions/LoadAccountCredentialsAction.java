package com.lorvemex.commonUI.actions;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.signOn.ICredentialsProvider;
import com.lorvemex.core.signOn.IUserPrincipal;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads stored account credentials through a credentials provider.
 */
public class LoadAccountCredentialsAction
{
    /**
     * Load the credentials of an account credentials id at a location.
     *
     * @param credentialsProviderClassName
     *            The class of the credentials provider.
     * @param credentialsId
     *            The account credentials id.
     * @param locationId
     *            The location id, or null for the credentials of no location.
     * @return The credentials, or null when none are found.
     * @throws DatabaseException
     *             If the credentials cannot be read.
     * @throws InstantiationException
     *             If the provider cannot be made.
     * @throws IllegalAccessException
     *             If the provider's constructor cannot be called.
     * @throws ClassNotFoundException
     *             If there is no such provider class.
     */
    @SuppressWarnings("deprecation")
    public IUserPrincipal load(String credentialsProviderClassName, String credentialsId, String locationId)
                    throws DatabaseException, InstantiationException, IllegalAccessException, ClassNotFoundException
    {
        ICredentialsProvider provider = (ICredentialsProvider) Class.forName(credentialsProviderClassName).newInstance();
        Map<String, Object> credentialsParams = new HashMap<String, Object>();
        credentialsParams.put("credentialsId", credentialsId);
        credentialsParams.put("locationId", locationId);
        return provider.getCredentials(credentialsParams);
    }
}
