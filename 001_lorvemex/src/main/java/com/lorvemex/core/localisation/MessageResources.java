package com.lorvemex.core.localisation;

import com.lorvemex.core.el.IApplicationProcessELEvaluator;
import com.lorvemex.core.utilities.Logger;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.el.ELException;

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

    /**
     * Get a message for a locale, with the expressions it holds evaluated.
     *
     * @param baseName
     *            The base name of the bundle.
     * @param locale
     *            The locale; null for the application's default locale.
     * @param messageId
     *            The key of the message in the bundle.
     * @param evaluator
     *            The evaluator of the message's expressions.
     * @return The message.
     * @throws MissingResourceException
     *             If the bundle or the message cannot be found.
     */
    public static String getLocalizedMessageWithException(String baseName, Locale locale, String messageId,
                    IApplicationProcessELEvaluator evaluator) throws MissingResourceException
    {
        return getMessage(getLocalizedMessageWithException(baseName, locale, messageId, (Object[]) null), evaluator);
    }

    /**
     * Get a message from the first of three bundles that holds it, with values inserted and the expressions it
     * holds evaluated.
     *
     * @param baseName
     *            The base name of the bundle looked in first.
     * @param locale
     *            The locale; null for the application's default locale.
     * @param messageId
     *            The key of the message in the bundles.
     * @param data
     *            The values for the message's {0}, {1}... placeholders, or null to take the message as it is.
     * @param defaultBaseName
     *            The base name of the bundle looked in next, or null.
     * @param secondDefaultBaseName
     *            The base name of the bundle looked in last, or null.
     * @param evaluator
     *            The evaluator of the message's expressions.
     * @return The message, or the message id if no bundle holds it.
     */
    public static String getLocalizedMessage(String baseName, Locale locale, String messageId, Object[] data,
                    String defaultBaseName, String secondDefaultBaseName, IApplicationProcessELEvaluator evaluator)
    {
        Object[] text = data == null ? null : data.clone();
        for (int i = 0; text != null && i < text.length; i++)
        {
            if (text[i] instanceof String && (((String) text[i]).contains("${") || ((String) text[i]).contains("#{")))
            {
                // A value is text, not an expression: escape it for the evaluator
                text[i] = ((String) text[i]).replace("\\", "\\\\").replace("${", "\\${").replace("#{", "\\#{");
            }
        }
        for (String name : new String[] {baseName, defaultBaseName, secondDefaultBaseName})
        {
            if (name != null && !name.isEmpty())
            {
                try
                {
                    return getMessage(getLocalizedMessageWithException(name, locale, messageId, text), evaluator);
                }
                catch (MissingResourceException e)
                {
                    logger.log(300, e.getMessage());
                }
            }
        }
        logger.log(900, "No message '" + messageId + "' in " + baseName + ", " + defaultBaseName + " or "
                        + secondDefaultBaseName);
        return messageId;
    }

    /**
     * Evaluate the expressions that a message holds.
     *
     * @param message
     *            The message, or null.
     * @param evaluator
     *            The evaluator.
     * @return The message with its expressions evaluated; the message as it is when they cannot be.
     */
    public static String getMessage(String message, IApplicationProcessELEvaluator evaluator)
    {
        try
        {
            return (String) evaluator.evaluateVariableOrExpression(message, String.class.getName());
        }
        catch (ELException e)
        {
            logger.log(900, "Failed to evaluate the message '" + message + "'", e);
            return message;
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
