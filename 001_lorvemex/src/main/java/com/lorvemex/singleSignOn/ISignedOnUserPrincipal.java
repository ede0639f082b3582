package com.lorvemex.singleSignOn;

/**
 * The credentials of a user who has signed on, as handed to the services that act for that user.
 */
public interface ISignedOnUserPrincipal
{
}
