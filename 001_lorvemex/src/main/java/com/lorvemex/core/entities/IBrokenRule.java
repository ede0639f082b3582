package com.lorvemex.core.entities;

import java.io.Serializable;

/**
 * A validation rule that a value or entity breaks, with the message that describes it.
 */
public interface IBrokenRule extends Serializable
{
    /**
     * @return The code of the rule, for example "TooLong".
     */
    public String getCode();

    /**
     * @return The key of the message in the validation messages bundle, for example "TOO_LONG".
     */
    public String getMessageKey();

    /**
     * @return The values inserted into the message, or null.
     */
    public String[] getMessageData();

    /**
     * @return The name of the property that breaks the rule.
     */
    public String getPropertyName();
}
