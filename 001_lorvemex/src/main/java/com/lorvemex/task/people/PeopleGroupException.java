package com.lorvemex.task.people;

/**
 * Thrown when a people group cannot be evaluated.
 */
public class PeopleGroupException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message
     *            What went wrong.
     * @param cause
     *            The error that stopped the evaluation.
     */
    public PeopleGroupException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
