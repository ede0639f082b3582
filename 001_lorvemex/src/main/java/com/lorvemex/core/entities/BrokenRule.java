package com.lorvemex.core.entities;

import java.util.Arrays;

/**
 * A broken validation rule.
 */
public class BrokenRule implements IBrokenRule
{
    private static final long serialVersionUID = 1L;

    private final String code;
    private final String messageKey;
    private final String[] messageData;
    private final String propertyName;

    /**
     * Create a broken rule with no message data.
     *
     * @param code
     *            The rule code.
     * @param messageKey
     *            The message key.
     * @param propertyName
     *            The property that breaks the rule.
     */
    public BrokenRule(String code, String messageKey, String propertyName)
    {
        this(code, messageKey, null, propertyName);
    }

    /**
     * Create a broken rule.
     *
     * @param code
     *            The rule code.
     * @param messageKey
     *            The message key.
     * @param messageData
     *            The values inserted into the message.
     * @param propertyName
     *            The property that breaks the rule.
     */
    public BrokenRule(String code, String messageKey, String[] messageData, String propertyName)
    {
        this.code = code;
        this.messageKey = messageKey;
        this.messageData = messageData;
        this.propertyName = propertyName;
    }

    @Override
    public String getCode()
    {
        return code;
    }

    @Override
    public String getMessageKey()
    {
        return messageKey;
    }

    @Override
    public String[] getMessageData()
    {
        return messageData;
    }

    @Override
    public String getPropertyName()
    {
        return propertyName;
    }

    @Override
    public String toString()
    {
        return propertyName + ": " + code + (messageData == null ? "" : " " + Arrays.toString(messageData));
    }
}
