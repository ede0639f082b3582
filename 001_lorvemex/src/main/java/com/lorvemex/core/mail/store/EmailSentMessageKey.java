package com.lorvemex.core.mail.store;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a message that has been sent: its id.
 */
@XmlType(name = "EmailSentMessageKey")
@XmlRootElement(name = "emailSentMessageKey")
public class EmailSentMessageKey extends EmailMessageKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "emailSentMessageKey", "core");

    /**
     * Create an empty key, for XML deserialisation and the entity factory.
     */
    public EmailSentMessageKey()
    {
        super(null);
    }

    /**
     * @param messageId
     *            The id of the message.
     */
    public EmailSentMessageKey(String messageId)
    {
        super(messageId);
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return EmailSentMessage.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
