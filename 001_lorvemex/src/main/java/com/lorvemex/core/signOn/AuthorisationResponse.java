package com.lorvemex.core.signOn;

/**
 * The answer to a request to check what a user may do.
 */
public enum AuthorisationResponse
{
    /** The user may. */
    SUCCESS,
    /** The user may not, or the user cannot be read. */
    FAILED,
    /** The credentials of the party that asks (the verifier) are wrong. */
    VERIFIER_FAILED
}
