/*
 * Exception of the identity token store that carries an IdentityTokenStoreErrorCode and an
 * optional HTTP status. Each of the four constructors passes the enum's code string and the
 * message to XMLException; they differ only in whether a cause and a status are given.
 */
package com.lorvemex.commonUI.authentication;

import com.lorvemex.core.utilities.XMLException;

import javax.ws.rs.core.Response.Status;

public class IdentityTokenStoreException extends XMLException
{
    private final IdentityTokenStoreErrorCode authenticationStoreErrorCode;
    /**
     * Null unless one of the two constructors taking a Status was used, so callers of getStatus
     * must handle null.
     */
    private final Status status;

    public IdentityTokenStoreException(IdentityTokenStoreErrorCode authenticationStoreErrorCode, String message)
    {
        super(authenticationStoreErrorCode.getErrorCode(), message);
        this.authenticationStoreErrorCode = authenticationStoreErrorCode;
        status = null;
    }

    public IdentityTokenStoreException(IdentityTokenStoreErrorCode authenticationStoreErrorCode, String message, Status status)
    {
        super(authenticationStoreErrorCode.getErrorCode(), message);
        this.status = status;
        this.authenticationStoreErrorCode = authenticationStoreErrorCode;
    }

    /**
     * Forms with a cause pass the Throwable first, matching the order of XMLException's
     * constructor arguments.
     */
    public IdentityTokenStoreException(IdentityTokenStoreErrorCode authenticationStoreErrorCode, String message, Throwable t)
    {
        super(t, authenticationStoreErrorCode.getErrorCode(), message);
        this.status = null;
        this.authenticationStoreErrorCode = authenticationStoreErrorCode;
    }

    public IdentityTokenStoreException(IdentityTokenStoreErrorCode authenticationStoreErrorCode, String message, Throwable t, Status status)
    {
        super(t, authenticationStoreErrorCode.getErrorCode(), message);
        this.status = status;
        this.authenticationStoreErrorCode = authenticationStoreErrorCode;
    }

    public IdentityTokenStoreErrorCode getAuthenticationStoreErrorCode()
    {
        return authenticationStoreErrorCode;
    }

    public Status getStatus()
    {
        return status;
    }
}
