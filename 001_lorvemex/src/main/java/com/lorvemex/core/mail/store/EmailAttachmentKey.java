package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of an attachment: its id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailAttachmentKey")
@XmlRootElement(name = "emailAttachmentKey")
public class EmailAttachmentKey extends BaseEntityComplexKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "emailAttachmentKey", "core");

    private String attachmentId = null;

    /**
     * Create an empty key, for XML deserialisation and the entity factory.
     */
    public EmailAttachmentKey()
    {
    }

    /**
     * @param attachmentId
     *            The id of the attachment.
     */
    public EmailAttachmentKey(String attachmentId)
    {
        this.attachmentId = attachmentId;
    }

    /**
     * @return The id of the attachment.
     */
    public String getAttachmentId()
    {
        return attachmentId;
    }

    /**
     * @param attachmentId
     *            The id of the attachment.
     */
    public void setAttachmentId(String attachmentId)
    {
        this.attachmentId = attachmentId;
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return EmailAttachment.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "attachmentId", attachmentId } };
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
