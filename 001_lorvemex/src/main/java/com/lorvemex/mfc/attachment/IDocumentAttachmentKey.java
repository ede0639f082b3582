package com.lorvemex.mfc.attachment;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Interface for document attachment keys.
 * 
 */
public interface IDocumentAttachmentKey extends IEntityKey
{
    /** Document Attachment Identifier. */
    public static final String PROPERTY_DOCUMENT_ATTACHMENT_ID = "documentAttachmentId";

    /**
     * @return the identifier of the Document Attachment.
     */
    String getDocumentAttachmentId();

    /**
     * @param documentAttachmentId the identifier of the Document Attachment to set.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setDocumentAttachmentId(String documentAttachmentId)
            throws PropertyValidationException;
}
