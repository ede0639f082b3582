package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a message waiting to be sent: its id.
 */
public interface IEmailOutboundMessageKey extends IEntityKey
{
    /**
     * @return The id of the message.
     */
    public String getMessageId();
}
