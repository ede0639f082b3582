package com.lorvemex.core.mail;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.mail.store.IEmailAttachment;

import java.io.Serializable;
import java.util.List;

/**
 * A received message with its attachments, before they are stored.
 */
public class EmailMessageEnvelope implements IEmailMessageEnvelope, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The process data type of an envelope.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    "lorvemex.core.mail.store.EmailMessageEnvelope", IEmailMessageEnvelope.class.getName());

    private final IEmailMessage emailMessage;
    private final List<IEmailAttachment> attachments;

    /**
     * @param emailMessage
     *            The message.
     * @param attachments
     *            Its attachments.
     */
    public EmailMessageEnvelope(IEmailMessage emailMessage, List<IEmailAttachment> attachments)
    {
        this.emailMessage = emailMessage;
        this.attachments = attachments;
    }

    @Override
    public IEmailMessage getEmailMessage()
    {
        return emailMessage;
    }

    @Override
    public List<IEmailAttachment> getAttachments()
    {
        return attachments;
    }
}
