package com.lorvemex.core.signOn;

/**
 * Checks the credentials of users who sign on, and sets their passwords.
 */
public interface ISignOnManager
{
    /**
     * Attempt to sign a user on.
     *
     * @param userId
     *            The id the user gave (a user id, employee id, short id, single sign-on id or card PAN).
     * @param pin
     *            The PIN or password given, or the card's PAN for a card sign-on; null when none was given.
     * @param cardInput
     *            True if the user signed on with a card.
     * @param cardInputAvailable
     *            True if a device that reads cards is available.
     * @return The result of the attempt.
     * @throws SignOnManagerException
     *             If the attempt cannot be made.
     */
    public SignOnResponse attemptSignOn(String userId, String pin, boolean cardInput, boolean cardInputAvailable)
                    throws SignOnManagerException;

    /**
     * Set a user's password.
     *
     * @param user
     *            The user.
     * @param newPassword
     *            The new password in plain text; null or empty leaves the user without a password.
     * @param resetForceChange
     *            True to clear the user's forced password change.
     * @throws SignOnManagerException
     *             If the user cannot hold a password, or the password cannot be digested.
     */
    public void setPassword(ISignedOnUser user, String newPassword, boolean resetForceChange)
                    throws SignOnManagerException;
}
