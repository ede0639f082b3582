package com.lorvemex.coreUI.format;

import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * Thrown when text cannot be read as the value a field expects. The message key names the text of
 * the failure in the validation error messages.
 */
public class DataParseException extends UIProcessException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param errorCode
     *            The error code, such as "InvalidNumber".
     * @param messageKey
     *            The key of the message, such as "INVALID_NUMBER".
     */
    public DataParseException(String errorCode, String messageKey)
    {
        super(errorCode, messageKey);
    }

    /**
     * @param cause
     *            The failure that the text gave.
     * @param errorCode
     *            The error code, such as "InvalidNumber".
     * @param messageKey
     *            The key of the message, such as "INVALID_NUMBER".
     */
    public DataParseException(Throwable cause, String errorCode, String messageKey)
    {
        super(cause, errorCode, messageKey);
    }

    /**
     * @param cause
     *            The failure that the text gave.
     */
    public DataParseException(Throwable cause)
    {
        super(cause);
    }
}
