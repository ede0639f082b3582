package com.lorvemex.core.signOn;

/**
 * The base of the sign-on managers: an attempt to sign on is answered by the check of the user's credentials that
 * each manager makes in its own way.
 */
public abstract class SignOnManager implements ISignOnManager
{
    @Override
    public SignOnResponse attemptSignOn(String userId, String pin, boolean cardInput, boolean cardInputAvailable)
                    throws SignOnManagerException
    {
        return validateUserCredentials(userId, pin, cardInput, cardInputAvailable);
    }

    /**
     * Check the credentials of a user who attempts to sign on.
     *
     * @param userId
     *            The id the user gave.
     * @param pin
     *            The PIN given, or the card's PAN; null when none was given.
     * @param cardInput
     *            True if the user signed on with a card.
     * @param cardInputAvailable
     *            True if a device that reads cards is available.
     * @return The result of the check.
     */
    protected abstract SignOnResponse validateUserCredentials(String userId, String pin, boolean cardInput,
                    boolean cardInputAvailable);
}
