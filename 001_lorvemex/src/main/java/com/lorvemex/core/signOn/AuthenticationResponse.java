package com.lorvemex.core.signOn;

/**
 * The answer to a request to authenticate a user; a request fails until it is found to succeed.
 */
public class AuthenticationResponse
{
    /**
     * The results of authentication.
     */
    public enum AuthenticationResult
    {
        /** The user is who they say. */
        SUCCESS,
        /** The user's credentials are wrong. */
        FAILED,
        /** The credentials of the party that asks (the verifier) are wrong. */
        VERIFIER_FAILED
    }

    private AuthenticationResult result = AuthenticationResult.FAILED;

    /**
     * @param result
     *            The result.
     */
    public void setResult(AuthenticationResult result)
    {
        this.result = result;
    }

    /**
     * @return The result.
     */
    public AuthenticationResult getResult()
    {
        return result;
    }
}
