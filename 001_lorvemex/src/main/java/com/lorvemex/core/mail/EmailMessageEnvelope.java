package com.lorvemex.core.mail;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.mail.store.IEmailAttachment;

import com.lorvemex.core.mail.store.EmailAttachment;
import com.lorvemex.core.mail.store.EmailMessage;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A received message with its attachments, before they are stored. Its XML holds the message and what the store
 * keeps of each attachment, not the attachments' content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailMessageEnvelope", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "emailMessageEnvelope", namespace = "http://www.lorvemex.com/core")
public class EmailMessageEnvelope implements IEmailMessageEnvelope, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * The process data type of an envelope.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    "lorvemex.core.mail.store.EmailMessageEnvelope", IEmailMessageEnvelope.class.getName());

    @XmlElementRef(type = EmailMessage.class)
    private IEmailMessage emailMessage = null;

    @XmlElementRef(type = EmailAttachment.class)
    private List<IEmailAttachment> attachments = null;

    /**
     * For JAXB.
     */
    EmailMessageEnvelope()
    {
    }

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
