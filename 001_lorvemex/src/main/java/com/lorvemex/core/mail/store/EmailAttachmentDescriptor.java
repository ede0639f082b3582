package com.lorvemex.core.mail.store;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * What a stored message keeps of one of its attachments: the attachment's id, file name, content type and size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailAttachmentDescriptor", propOrder = { "attachmentId", "fileName", "contentType", "size" })
public class EmailAttachmentDescriptor implements IEmailAttachmentDescriptor, Serializable
{
    private static final long serialVersionUID = 1L;

    private String attachmentId = null;
    private String fileName = null;
    private String contentType = null;
    private long size = 0;

    /**
     * For JAXB.
     */
    public EmailAttachmentDescriptor()
    {
    }

    /**
     * @param attachment
     *            The attachment described.
     */
    public EmailAttachmentDescriptor(IEmailAttachment attachment)
    {
        this.attachmentId = attachment.getAttachmentId();
        this.fileName = attachment.getFileName();
        this.contentType = attachment.getContentType();
        this.size = attachment.getContent().length;
    }
}
