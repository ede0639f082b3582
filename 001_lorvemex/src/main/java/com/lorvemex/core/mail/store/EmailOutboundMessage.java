package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.IKeyedEntity;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A message waiting to be sent. Once sent it is moved to the sent messages.
 */
@XmlType(name = "EmailOutboundMessage")
@XmlRootElement(name = "emailOutboundMessage")
public class EmailOutboundMessage extends EmailMessage implements IKeyedEntity<IEmailOutboundMessageKey>
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "emailOutboundMessage", "core");

    @Override
    public IEmailOutboundMessageKey getKey()
    {
        return new EmailOutboundMessageKey(getMessageId());
    }

    @Override
    public void setKeyProperties(IEmailOutboundMessageKey key)
    {
        setMessageId(key.getMessageId());
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
