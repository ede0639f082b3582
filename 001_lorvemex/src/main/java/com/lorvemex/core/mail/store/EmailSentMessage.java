package com.lorvemex.core.mail.store;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A message that has been sent, kept under the id it was waiting under.
 */
@XmlType(name = "EmailSentMessage")
@XmlRootElement(name = "emailSentMessage")
public class EmailSentMessage extends EmailMessage implements IEmailSentMessage
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "emailSentMessage", "core");

    /**
     * The process data type of a sent message.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    "lorvemex.core.mail.store.EmailSentMessage", IEmailSentMessage.class.getName());

    /**
     * Create an empty message, for XML deserialisation.
     */
    public EmailSentMessage()
    {
    }

    /**
     * Record a message as sent.
     *
     * @param message
     *            The message.
     * @param sentDate
     *            When it was sent.
     */
    public EmailSentMessage(EmailMessage message, Date sentDate)
    {
        setMessageId(message.getMessageId());
        setFrom(message.getFrom());
        getTo().addAll(message.getTo());
        getCc().addAll(message.getCc());
        setSubject(message.getSubject());
        setBody(message.getBody());
        setSentDate(sentDate);
    }

    @Override
    public EmailSentMessageKey getKey()
    {
        return new EmailSentMessageKey(getMessageId());
    }

    @Override
    public void setKeyProperties(EmailSentMessageKey key)
    {
        setMessageId(key.getMessageId());
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
