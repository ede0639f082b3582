package com.lorvemex.core.mail;

/**
 * The error codes of mail failures.
 */
public enum POP3Code
{
    /** The mailbox has too few details to log in with. */
    CUSTOM_4530_INSUFFICIENT_LOGIN_DETAILS(4530, "Insufficient login details"),
    /** The server refused the account name or password. */
    CUSTOM_4535_AUTHENTICATION_FAILED(4535, "Authentication failed"),
    /** The server could not be reached, or the connection to it broke. */
    CUSTOM_4421_SERVER_NOT_AVAILABLE(4421, "Mail server not available"),
    /** Any other failure. */
    CUSTOM_4451_MAIL_ERROR(4451, "Mail error");

    private final int code;
    private final String description;

    private POP3Code(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    /**
     * @return The number of the code.
     */
    public int code()
    {
        return code;
    }

    /**
     * @return What the code means.
     */
    public String description()
    {
        return description;
    }
}
