package com.lorvemex.core.mail;

/**
 * A failure to send or receive mail, with the code of the failure.
 */
public class MailException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    /**
     * @param code
     *            The code of the failure.
     * @param errorDescription
     *            What failed.
     * @param cause
     *            The cause, or null.
     */
    public MailException(POP3Code code, String errorDescription, Throwable cause)
    {
        super(errorDescription, cause);
        this.errorCode = code.code();
    }

    /**
     * @return The code of the failure (see {@link POP3Code}).
     */
    public int getErrorCode()
    {
        return errorCode;
    }

    /**
     * @return What failed.
     */
    public String getErrorDescription()
    {
        return getMessage();
    }
}
