package com.lorvemex.core.templates;

/**
 * Thrown when a template cannot be attached to an entity, or an entity cannot become a template.
 */
public class TemplateException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Create the exception.
     *
     * @param errorCode
     *            The number of the broken template rule, for example 1 for "not a template".
     * @param message
     *            The key of the message, for example "NOT_A_TEMPLATE".
     */
    public TemplateException(int errorCode, String message)
    {
        super(message + " (" + errorCode + ")");
    }
}
