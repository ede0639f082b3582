package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.utilities.StringUtils;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An attachment of a received message. Its content is not part of its XML: it is kept in a file (see
 * {@link com.lorvemex.core.mail.EmailAttachmentHelper}).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailAttachment", propOrder = { "attachmentId", "fileName", "contentType", "lastUpdated" })
@XmlRootElement(name = "emailAttachment")
public class EmailAttachment implements IEmailAttachment, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "emailAttachment", "core");

    private String attachmentId = null;
    private String fileName = null;
    private String contentType = null;
    private Date lastUpdated = null;

    @XmlTransient
    private byte[] content = null;

    /**
     * Create an empty attachment, for XML deserialisation.
     */
    public EmailAttachment()
    {
    }

    /**
     * Create an attachment with a new id.
     *
     * @param fileName
     *            The name of the attached file.
     * @param contentType
     *            The content type.
     * @param content
     *            The content.
     */
    public EmailAttachment(String fileName, String contentType, byte[] content)
    {
        this.attachmentId = StringUtils.getUUID();
        this.fileName = fileName;
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public String getAttachmentId()
    {
        return attachmentId;
    }

    @Override
    public String getFileName()
    {
        return fileName;
    }

    @Override
    public String getContentType()
    {
        return contentType;
    }

    @Override
    public byte[] getContent()
    {
        return content;
    }

    @Override
    public EmailAttachmentKey getKey()
    {
        return new EmailAttachmentKey(attachmentId);
    }

    @Override
    public void setKeyProperties(EmailAttachmentKey key)
    {
        attachmentId = key.getAttachmentId();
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

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
