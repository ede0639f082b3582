package com.lorvemex.core.mail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What has been received from one IMAP folder: the UID of the last message received, with the UID validity of the
 * folder at that time, and the server's receive time and message id of each message received. A message is recorded
 * once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IMAPFolderInfo", namespace = "http://www.lorvemex.com/core")
public class IMAPFolderInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    @XmlAttribute(name = "name")
    private String folderName = null;

    // -1 until a message has been received from the folder.
    @XmlAttribute
    private long lastMessageUID = -1;

    @XmlAttribute
    private long lastMessageUIDValidity = -1;

    @XmlElement(name = "message", namespace = "http://www.lorvemex.com/core")
    private List<MessageIdentifier> messageIdentifiers = new ArrayList<>();

    /**
     * For JAXB.
     */
    public IMAPFolderInfo()
    {
    }

    /**
     * @param folderName
     *            The name of the folder.
     */
    public IMAPFolderInfo(String folderName)
    {
        this.folderName = folderName;
    }

    /**
     * @return The name of the folder.
     */
    public String getFolderName()
    {
        return folderName;
    }

    /**
     * @return The UID of the last message received from the folder, or -1 if none has been.
     */
    public long getLastMessageUID()
    {
        return lastMessageUID;
    }

    /**
     * @param lastMessageUID
     *            The UID of the last message received from the folder.
     */
    public void setLastMessageUID(long lastMessageUID)
    {
        this.lastMessageUID = lastMessageUID;
    }

    /**
     * @return The UID validity of the folder when the last message was received, or -1 if none has been.
     */
    public long getLastMessageUIDValidity()
    {
        return lastMessageUIDValidity;
    }

    /**
     * @param lastMessageUIDValidity
     *            The UID validity of the folder when the last message was received.
     */
    public void setLastMessageUIDValidity(long lastMessageUIDValidity)
    {
        this.lastMessageUIDValidity = lastMessageUIDValidity;
    }

    /**
     * Record a message as received, unless it already is.
     *
     * @param received
     *            The time the server received the message.
     * @param messageId
     *            The message id the server gives the message.
     */
    public void addMessageIdentifier(Date received, String messageId)
    {
        if (!hasMessageIdentifier(received, messageId))
        {
            messageIdentifiers.add(new MessageIdentifier(received, messageId));
        }
    }

    /**
     * Whether a message has been received from the folder.
     *
     * @param received
     *            The time the server received the message.
     * @param messageId
     *            The message id the server gives the message.
     * @return true if the message is recorded.
     */
    public boolean hasMessageIdentifier(Date received, String messageId)
    {
        for (MessageIdentifier identifier : messageIdentifiers)
        {
            if (Objects.equals(identifier.received, received) && Objects.equals(identifier.messageId, messageId))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * One message received: the time the server received it and its message id.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "IMAPMessageIdentifier", namespace = "http://www.lorvemex.com/core")
    public static class MessageIdentifier implements Serializable
    {
        private static final long serialVersionUID = 1L;

        @XmlAttribute
        private Date received = null;

        @XmlAttribute(name = "id")
        private String messageId = null;

        /**
         * For JAXB.
         */
        public MessageIdentifier()
        {
        }

        private MessageIdentifier(Date received, String messageId)
        {
            this.received = received;
            this.messageId = messageId;
        }
    }
}
