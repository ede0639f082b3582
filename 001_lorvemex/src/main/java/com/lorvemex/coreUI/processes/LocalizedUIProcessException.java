package com.lorvemex.coreUI.processes;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A UI process exception whose message is a text of a message resource bundle, looked up by the
 * bundle's base name and the message key and filled with the arguments. The message key is the
 * error code. A key the bundle lacks gives the key itself as the text.
 */
public class LocalizedUIProcessException extends UIProcessException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param baseName
     *            The base name of the message bundle.
     * @param messageKey
     *            The key of the message in the bundle.
     * @param args
     *            The values of the message's placeholders {0}, {1}, ...
     */
    public LocalizedUIProcessException(String baseName, String messageKey, String... args)
    {
        super(messageKey, text(baseName, messageKey, args));
    }

    /**
     * @param baseName
     *            The base name of the message bundle.
     * @param messageKey
     *            The key of the message in the bundle.
     * @param detail
     *            A further description, added after the message text.
     */
    public LocalizedUIProcessException(String baseName, String messageKey, String detail)
    {
        super(messageKey, text(baseName, messageKey) + " " + detail);
    }

    /**
     * @param baseName
     *            The base name of the message bundle.
     * @param messageKey
     *            The key of the message in the bundle.
     * @param cause
     *            The cause.
     */
    public LocalizedUIProcessException(String baseName, String messageKey, Throwable cause)
    {
        super(cause, messageKey, text(baseName, messageKey));
    }

    /**
     * @param baseName
     *            The base name of the message bundle.
     * @param messageKey
     *            The key of the message in the bundle.
     * @param args
     *            The values of the message's placeholders {0}, {1}, ...
     * @param cause
     *            The cause.
     */
    public LocalizedUIProcessException(String baseName, String messageKey, String[] args, Throwable cause)
    {
        super(cause, messageKey, text(baseName, messageKey, args));
    }

    /**
     * @param cause
     *            The cause.
     * @param baseName
     *            The base name of the message bundle.
     * @param messageKey
     *            The key of the message in the bundle.
     */
    public LocalizedUIProcessException(Throwable cause, String baseName, String messageKey)
    {
        super(cause, messageKey, text(baseName, messageKey));
    }

    private static String text(String baseName, String messageKey, Object... args)
    {
        try
        {
            return MessageFormat.format(ResourceBundle.getBundle(baseName).getString(messageKey), args);
        }
        catch (MissingResourceException e)
        {
            return messageKey;
        }
    }
}
