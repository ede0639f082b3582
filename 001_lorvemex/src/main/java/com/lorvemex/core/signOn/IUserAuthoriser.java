package com.lorvemex.core.signOn;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.factories.UnknownServerException;

import java.util.List;

/**
 * Tells other systems what users may do, once the verifier (the user that the asking system signs on as, with its
 * password digest) is authenticated.
 */
public interface IUserAuthoriser
{
    /**
     * @param verifier
     *            The verifier's user id.
     * @param verifierPwdDigest
     *            The verifier's password digest.
     * @param principle
     *            The user id.
     * @param roleId
     *            The role id.
     * @return Whether the user has the role.
     */
    public AuthorisationResponse userHasRole(String verifier, String verifierPwdDigest, String principle,
                    String roleId);

    /**
     * @param verifier
     *            The verifier's user id.
     * @param verifierPwdDigest
     *            The verifier's password digest.
     * @param principle
     *            The user id.
     * @param replacedUser
     *            The user id of the user to be replaced.
     * @return Whether the user may act for the replaced user.
     */
    public AuthorisationResponse isValidReplacement(String verifier, String verifierPwdDigest, String principle,
                    String replacedUser);

    /**
     * @param verifier
     *            The verifier's user id.
     * @param verifierPwdDigest
     *            The verifier's password digest.
     * @param principle
     *            The user id.
     * @param replacedUser
     *            The user ids of the users to be replaced.
     * @return Whether the user may act for the replaced users.
     */
    public AuthorisationResponse isValidReplacementForUsers(String verifier, String verifierPwdDigest,
                    String principle, List<String> replacedUser);

    /**
     * @param verifier
     *            The verifier's user id.
     * @param verifierPwdDigest
     *            The verifier's password digest.
     * @param principle
     *            The user id.
     * @param privilegeId
     *            The privilege id.
     * @return Whether a role of the user has the privilege.
     * @throws DatabaseException
     *             If the user or a role cannot be read.
     * @throws UnknownServerException
     *             If there is no user or role server.
     */
    public AuthorisationResponse userHasPrivilege(String verifier, String verifierPwdDigest, String principle,
                    String privilegeId) throws DatabaseException, UnknownServerException;
}
