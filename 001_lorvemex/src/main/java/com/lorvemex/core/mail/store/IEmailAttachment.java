package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * An attachment of a received message. The store keeps its id, file name and content type; its content is kept in a
 * file of the application data home.
 */
public interface IEmailAttachment extends IKeyedEntity<EmailAttachmentKey>
{
    /**
     * @return The id of the attachment.
     */
    public String getAttachmentId();

    /**
     * @return The name of the attached file.
     */
    public String getFileName();

    /**
     * @return The content type, such as text/plain.
     */
    public String getContentType();

    /**
     * @return The content.
     */
    public byte[] getContent();
}
