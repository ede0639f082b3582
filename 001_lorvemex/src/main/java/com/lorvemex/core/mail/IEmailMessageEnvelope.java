package com.lorvemex.core.mail;

import com.lorvemex.core.mail.store.IEmailAttachment;

import java.util.List;

/**
 * A received message with its attachments, before they are stored.
 */
public interface IEmailMessageEnvelope
{
    /**
     * @return The message.
     */
    public IEmailMessage getEmailMessage();

    /**
     * @return The attachments of the message, with their content.
     */
    public List<IEmailAttachment> getAttachments();
}
