package com.lorvemex.core.application.process;

/**
 * Thrown when an application process or one of its actions fails.
 */
public class ApplicationProcessException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     */
    public ApplicationProcessException(String message)
    {
        super(message);
    }

    /**
     * @param cause
     *            The cause.
     */
    public ApplicationProcessException(Throwable cause)
    {
        super(cause);
    }

    /**
     * @param cause
     *            The cause.
     * @param message
     *            The description of the failure.
     */
    public ApplicationProcessException(Throwable cause, String message)
    {
        super(message, cause);
    }
}
