package com.lorvemex.core.mail.store;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a message received into a user's mailbox: its id.
 */
@XmlType(name = "EmailInboundMessageKey")
@XmlRootElement(name = "emailInboundMessageKey")
public class EmailInboundMessageKey extends EmailMessageKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "emailInboundMessageKey", "core");

    /**
     * Create an empty key, for XML deserialisation and the entity factory.
     */
    public EmailInboundMessageKey()
    {
        super(null);
    }

    /**
     * @param messageId
     *            The id of the message.
     */
    public EmailInboundMessageKey(String messageId)
    {
        super(messageId);
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return EmailInboundMessage.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
