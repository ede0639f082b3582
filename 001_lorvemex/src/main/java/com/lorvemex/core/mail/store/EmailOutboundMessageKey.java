package com.lorvemex.core.mail.store;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a message waiting to be sent: its id.
 */
@XmlType(name = "EmailOutboundMessageKey")
@XmlRootElement(name = "emailOutboundMessageKey")
public class EmailOutboundMessageKey extends EmailMessageKey
    implements IEmailOutboundMessageKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "emailOutboundMessageKey", "core");

    /**
     * Create an empty key, for XML deserialisation and the entity factory.
     */
    public EmailOutboundMessageKey()
    {
        super(null);
    }

    /**
     * @param messageId
     *            The id of the message.
     */
    public EmailOutboundMessageKey(String messageId)
    {
        super(messageId);
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return EmailOutboundMessage.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
