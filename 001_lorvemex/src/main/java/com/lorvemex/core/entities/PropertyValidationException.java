package com.lorvemex.core.entities;

/**
 * Thrown when a value given for an entity property breaks one of the property's rules. The message key and data
 * name a text of a message bundle (by default the validation error messages).
 */
public class PropertyValidationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final String propertyName;
    private final transient Object newValue;
    private final String code;
    private final String bundleBaseName;
    private final String messageKey;
    private final Object[] messageData;

    /**
     * Create the exception for a property and the value it refused.
     *
     * @param propertyName
     *            The property.
     * @param newValue
     *            The value that was refused.
     * @param code
     *            The rule code, for example "CannotBeNull".
     * @param messageKey
     *            The key of the message in the validation messages, for example "CANNOT_BE_NULL".
     */
    public PropertyValidationException(String propertyName, Object newValue, String code, String messageKey)
    {
        this(propertyName, newValue, code, null, messageKey, new Object[] { propertyName, newValue });
    }

    /**
     * Create the exception with the message taken from a named bundle.
     *
     * @param propertyName
     *            The property.
     * @param newValue
     *            The value that was refused.
     * @param code
     *            The rule code.
     * @param bundleBaseName
     *            The base name of the bundle that holds the message.
     * @param messageKey
     *            The key of the message in that bundle.
     */
    public PropertyValidationException(String propertyName, Object newValue, String code, String bundleBaseName,
                    String messageKey)
    {
        this(propertyName, newValue, code, bundleBaseName, messageKey, new Object[] { propertyName, newValue });
    }

    /**
     * Create the exception with the values inserted into its message.
     *
     * @param propertyName
     *            The property.
     * @param newValue
     *            The value that was refused.
     * @param code
     *            The rule code.
     * @param bundleBaseName
     *            The base name of the bundle that holds the message, or null for the validation messages.
     * @param messageKey
     *            The key of the message.
     * @param messageData
     *            The values inserted into the message.
     */
    public PropertyValidationException(String propertyName, Object newValue, String code, String bundleBaseName,
                    String messageKey, Object[] messageData)
    {
        super("Property '" + propertyName + "' refused the value '" + newValue + "': " + code);
        this.propertyName = propertyName;
        this.newValue = newValue;
        this.code = code;
        this.bundleBaseName = bundleBaseName;
        this.messageKey = messageKey;
        this.messageData = messageData;
    }

    /**
     * Create the exception for a broken rule that names no single value.
     *
     * @param code
     *            The rule code.
     * @param message
     *            The description of the problem.
     */
    public PropertyValidationException(String code, String message)
    {
        super(code + ": " + message);
        this.propertyName = null;
        this.newValue = null;
        this.code = code;
        this.bundleBaseName = null;
        this.messageKey = null;
        this.messageData = new Object[] { message };
    }

    /**
     * @return The property whose value was refused.
     */
    public String getPropertyName()
    {
        return propertyName;
    }

    /**
     * @return The refused value.
     */
    public Object getNewValue()
    {
        return newValue;
    }

    /**
     * @return The rule code.
     */
    public String getCode()
    {
        return code;
    }

    /**
     * @return The base name of the bundle that holds the message, or null for the validation messages.
     */
    public String getBundleBaseName()
    {
        return bundleBaseName;
    }

    /**
     * @return The key of the message.
     */
    public String getMessageKey()
    {
        return messageKey;
    }

    /**
     * @return The values inserted into the message.
     */
    public Object[] getMessageData()
    {
        return messageData;
    }
}
