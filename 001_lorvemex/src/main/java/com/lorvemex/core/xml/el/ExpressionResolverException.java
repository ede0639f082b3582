package com.lorvemex.core.xml.el;

/**
 * Thrown when an expression cannot be made or evaluated.
 */
public class ExpressionResolverException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause, or null.
     */
    public ExpressionResolverException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
