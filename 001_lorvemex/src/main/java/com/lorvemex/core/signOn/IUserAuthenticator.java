package com.lorvemex.core.signOn;

import com.lorvemex.core.database.NoSuchRecordException;

/**
 * Authenticates users for other systems. A verifier is the user that the asking system signs on as; its password is
 * given as its digest.
 */
public interface IUserAuthenticator
{
    /**
     * Authenticate a user by the digest of the password, once the verifier is authenticated.
     *
     * @param verifier
     *            The verifier's user id.
     * @param verifierPwdDigest
     *            The verifier's password digest.
     * @param principle
     *            The user id.
     * @param principlePwdDigest
     *            The user's password digest.
     * @return The response.
     */
    public AuthenticationResponse authenticateUser(String verifier, String verifierPwdDigest, String principle,
                    String principlePwdDigest);

    /**
     * Authenticate a user by the digest of the password.
     *
     * @param principle
     *            The user id.
     * @param principlePwdDigest
     *            The user's password digest.
     * @return The response.
     */
    public AuthenticationResponse authenticateUser(String principle, String principlePwdDigest);

    /**
     * Authenticate a user by the password, once the verifier is authenticated.
     *
     * @param verifier
     *            The verifier's user id.
     * @param verifierPwdDigest
     *            The verifier's password digest.
     * @param principle
     *            The user id.
     * @param principlePwd
     *            The user's password in plain text.
     * @return The response.
     */
    public AuthenticationResponse authenticateUserWithPassword(String verifier, String verifierPwdDigest,
                    String principle, String principlePwd);

    /**
     * Get the digest of a user's password, with which the user is authenticated.
     *
     * @param userId
     *            The user id.
     * @return The digest, empty when the user has no password, or null when it cannot be read.
     * @throws NoSuchRecordException
     *             If there is no such user.
     */
    public String getUserPasswordDigest(String userId) throws NoSuchRecordException;
}
