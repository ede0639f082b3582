package com.lorvemex.core.signOn;

/**
 * The answer to an attempt to sign on: its result, the kind of id the user was found by, and the user.
 */
public class SignOnResponse
{
    /**
     * The results of an attempt to sign on.
     */
    public enum Result
    {
        /** The user may sign on. */
        SUCCESS,
        /** No user has the id given. */
        INVALID_USER,
        /** The user is disabled. */
        USER_DISABLED,
        /** The user must sign on with a card. */
        CARD_SIGNON_ONLY,
        /** The user has a password and none was given. */
        PIN_REQUIRED,
        /** The password given is wrong. */
        INVALID_PIN,
        /** The user may not sign on at this time of the week. */
        OUTSIDE_ACCESS_TIME,
        /** The user must change the password: it has expired, or a change is forced. */
        PASSWORD_EXPIRED
    }

    private final Result result;

    // The kind of id that the user was found by (DatabaseSignOnManager.SOURCE_*), and the user found; both may be null.
    private final String userSource;
    private final ISignedOnUser user;

    /**
     * @param result
     *            The result.
     * @param userSource
     *            The kind of id the user was found by, or null.
     * @param user
     *            The user, or null when none was found.
     */
    public SignOnResponse(Result result, String userSource, ISignedOnUser user)
    {
        this.result = result;
        this.userSource = userSource;
        this.user = user;
    }

    /**
     * @return The result.
     */
    public Result getResult()
    {
        return result;
    }
}
