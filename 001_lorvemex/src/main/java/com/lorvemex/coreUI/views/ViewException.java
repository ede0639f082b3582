package com.lorvemex.coreUI.views;

/**
 * Thrown when a view cannot hand out its data. It is unchecked, so a caller may catch it around
 * any view call.
 */
public class ViewException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the failure.
     * @param cause
     *            The cause, or null.
     */
    public ViewException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
