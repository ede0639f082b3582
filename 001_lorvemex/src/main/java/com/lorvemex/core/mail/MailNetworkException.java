package com.lorvemex.core.mail;

/**
 * A mail failure of the network: the server cannot be reached, or the connection to it broke.
 */
public class MailNetworkException extends MailException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param errorDescription
     *            What failed.
     * @param cause
     *            The cause.
     */
    public MailNetworkException(String errorDescription, Throwable cause)
    {
        super(POP3Code.CUSTOM_4421_SERVER_NOT_AVAILABLE, errorDescription, cause);
    }
}
