package com.lorvemex.core.listFilters;

/**
 * Thrown when a list filter cannot load or apply its list.
 */
public class ListFilterException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            The description of the problem.
     */
    public ListFilterException(String message)
    {
        super(message);
    }

    /**
     * @param cause
     *            The cause.
     */
    public ListFilterException(Throwable cause)
    {
        super(cause);
    }

    /**
     * @param message
     *            The description of the problem.
     * @param cause
     *            The cause.
     */
    public ListFilterException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
