package com.lorvemex.core.localisation;

import com.lorvemex.core.utilities.Logger;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up message texts in the resource bundles named by their base names (the class names of the bundles), for a
 * locale, and inserts values into them with {@link MessageFormat}.
 */
public final class MessageResources
{
    private static final Logger logger = Logger.getLogger(MessageResources.class);

    private MessageResources()
    {
    }

    /**
     * Get a message for a locale.
     *
     * @param baseName
     *            The base name of the bundle.
     * @param locale
     *            The locale; null for the application's default locale.
     * @param messageId
     *            The key of the message in the bundle.
     * @return The message, or the message id if the bundle or the message cannot be found.
     */
    public static String getLocalizedMessage(String baseName, Locale locale, String messageId)
    {
        return getLocalizedMessage(baseName, locale, messageId, null);
    }

    /**
     * Get a message for a locale with values inserted into it.
     *
     * @param baseName
     *            The base name of the bundle.
     * @param locale
     *            The locale; null for the application's default locale.
     * @param messageId
     *            The key of the message in the bundle.
     * @param data
     *            The values for the message's {0}, {1}... placeholders, or null to take the message as it is.
     * @return The message, or the message id if the bundle or the message cannot be found.
     */
    public static String getLocalizedMessage(String baseName, Locale locale, String messageId, Object[] data)
    {
        try
        {
            return getLocalizedMessageWithException(baseName, locale, messageId, data);
        }
        catch (MissingResourceException e)
        {
            logger.log(900, e.getMessage());
            return messageId;
        }
    }

    private static String getLocalizedMessageWithException(String baseName, Locale locale, String messageId,
                    Object[] data) throws MissingResourceException
    {
        Locale messageLocale = locale != null ? locale : LocaleUtils.getDefaultLocale();
        String message = ResourceBundle.getBundle(baseName, messageLocale).getString(messageId);
        return data == null ? message : new MessageFormat(message, messageLocale).format(data);
    }
}
