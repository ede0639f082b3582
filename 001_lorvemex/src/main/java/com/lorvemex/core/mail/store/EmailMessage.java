package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.mail.IEmailMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * What the stored email messages (outbound, sent and inbound) have in common: their id, the addresses, the subject,
 * the text and the date the message was sent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailMessage", propOrder = { "messageId", "from", "to", "cc", "subject", "body", "sentDate",
    "lastUpdated" })
public abstract class EmailMessage implements IEmailMessage, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    private String messageId = null;
    private String from = null;
    private List<String> to = new ArrayList<String>();
    private List<String> cc = new ArrayList<String>();
    private String subject = null;
    private String body = null;
    private Date sentDate = null;
    private Date lastUpdated = null;

    /**
     * @return The id of the message in the store.
     */
    public String getMessageId()
    {
        return messageId;
    }

    /**
     * @param messageId
     *            The id of the message in the store.
     */
    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    @Override
    public String getFrom()
    {
        return from;
    }

    /**
     * @param from
     *            The address the message is from.
     */
    public void setFrom(String from)
    {
        this.from = from;
    }

    @Override
    public List<String> getTo()
    {
        return to;
    }

    @Override
    public List<String> getCc()
    {
        return cc;
    }

    @Override
    public String getSubject()
    {
        return subject;
    }

    /**
     * @param subject
     *            The subject.
     */
    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    @Override
    public String getBody()
    {
        return body;
    }

    /**
     * @param body
     *            The text.
     */
    public void setBody(String body)
    {
        this.body = body;
    }

    /**
     * @return When the message was sent, or null if it has not been.
     */
    public Date getSentDate()
    {
        return sentDate;
    }

    /**
     * @param sentDate
     *            When the message was sent.
     */
    public void setSentDate(Date sentDate)
    {
        this.sentDate = sentDate;
    }

    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    @Override
    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }
}
