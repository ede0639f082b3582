package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * What the keys of the stored email messages have in common: the id of the message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailMessageKey")
public abstract class EmailMessageKey extends BaseEntityComplexKey
{
    private static final long serialVersionUID = 1L;

    private String messageId = null;

    /**
     * @param messageId
     *            The id of the message.
     */
    protected EmailMessageKey(String messageId)
    {
        this.messageId = messageId;
    }

    /**
     * @return The id of the message.
     */
    public String getMessageId()
    {
        return messageId;
    }

    /**
     * @param messageId
     *            The id of the message.
     */
    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "messageId", messageId } };
    }
}
