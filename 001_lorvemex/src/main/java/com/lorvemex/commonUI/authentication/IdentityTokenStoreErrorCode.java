/*
 * Lists the error categories of the identity token store, each pairing a constant with the code
 * string that IdentityTokenStoreException hands to XMLException as its error code.
 */
package com.lorvemex.commonUI.authentication;

public enum IdentityTokenStoreErrorCode
{
    MISSING_DATA("MissingData"),

    INTERNAL_SERVER_ERROR("ServerError"),

    SERVICE_UNAVAILABLE("ServiceUnavailable"),

    NOT_SUPPORTED("NotSupported"),

    TIMEOUT_ERROR("Timeout"),

    INVALID_REQUEST("Invalid request"),

    PAYMENT_AUTHORISATION_FAILED("AuthorisationFailed"),

    INVALID_RESPONSE("Invalid response from IS"),

    ;

    private String errorCode;

    private IdentityTokenStoreErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

}
