package com.lorvemex.core.mail.store;

import com.lorvemex.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A message received into a user's mailbox.
 */
@XmlType(name = "EmailInboundMessage", propOrder = { "userId", "serverMailFolder", "serverMessageId",
    "serverDateTimeReceived", "imapUID", "imapUIDValidity", "attachments" })
@XmlRootElement(name = "emailInboundMessage")
public class EmailInboundMessage extends EmailMessage implements IEmailInboundMessage
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "emailInboundMessage", "core");

    private String userId = null;
    private String serverMailFolder = null;
    private String serverMessageId = null;
    private Date serverDateTimeReceived = null;
    private long imapUID = -1;
    private long imapUIDValidity = -1;

    @XmlElementWrapper(name = "attachments")
    @XmlElement(name = "attachment", type = EmailAttachmentDescriptor.class)
    private List<IEmailAttachmentDescriptor> attachments = new ArrayList<IEmailAttachmentDescriptor>();

    /**
     * Create an empty message, for XML deserialisation.
     */
    public EmailInboundMessage()
    {
    }

    /**
     * Create a message with a new id, received from a folder of a server.
     *
     * @param userId
     *            The user whose mailbox the message was received into.
     * @param serverMailFolder
     *            The folder of the server.
     * @param serverMessageId
     *            The message id on the server.
     * @param serverDateTimeReceived
     *            When the server received the message, or null.
     * @param imapUID
     *            The IMAP UID of the message, or -1.
     * @param imapUIDValidity
     *            The UID validity of the IMAP folder, or -1.
     */
    public EmailInboundMessage(String userId, String serverMailFolder, String serverMessageId,
                    Date serverDateTimeReceived, long imapUID, long imapUIDValidity)
    {
        setMessageId(StringUtils.getUUID());
        this.userId = userId;
        this.serverMailFolder = serverMailFolder;
        this.serverMessageId = serverMessageId;
        this.serverDateTimeReceived = serverDateTimeReceived;
        this.imapUID = imapUID;
        this.imapUIDValidity = imapUIDValidity;
    }

    /**
     * @return The user whose mailbox the message was received into.
     */
    public String getUserId()
    {
        return userId;
    }

    @Override
    public List<IEmailAttachmentDescriptor> getAttachments()
    {
        return attachments;
    }

    @Override
    public String getServerMailFolder()
    {
        return serverMailFolder;
    }

    @Override
    public String getServerMessageId()
    {
        return serverMessageId;
    }

    @Override
    public Date getServerDateTimeReceived()
    {
        return serverDateTimeReceived;
    }

    @Override
    public long getImapUID()
    {
        return imapUID;
    }

    @Override
    public long getImapUIDValidity()
    {
        return imapUIDValidity;
    }

    @Override
    public EmailInboundMessageKey getKey()
    {
        return new EmailInboundMessageKey(getMessageId());
    }

    @Override
    public void setKeyProperties(EmailInboundMessageKey key)
    {
        setMessageId(key.getMessageId());
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
