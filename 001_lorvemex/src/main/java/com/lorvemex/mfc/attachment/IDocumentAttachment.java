package com.lorvemex.mfc.attachment;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.contentEntry.IContentEntryKey;

import java.util.Date;

/**
 * Interface for Document Attachments.
 * 
 */
public interface IDocumentAttachment extends IKeyedEntity<IDocumentAttachmentKey>
{

    /**
     * @return Document Attachment identifier.
     */
    String getDocumentAttachmentId();

    /**
     * @param id Set the document Attachment identifier.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setDocumentAttachmentId(String id) throws PropertyValidationException;

    /**
     * @return the type of Document Attachment.
     */
    DocumentAttachmentType getContentType();

    /**
     * Sets the type of Document Attachment.
     * 
     * @param contentType
     *            the type of Document Attachment.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setContentType(DocumentAttachmentType contentType)
            throws PropertyValidationException;

    /**
     * @return Date/Time when the document attachment was written.
     */
    Date getDateTimeWritten();

    /**
     * Set the date/time of the document attachment.
     * 
     * @param dateTimeWritten
     *            date/time when the document attachment was written.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setDateTimeWritten(Date dateTimeWritten)
            throws PropertyValidationException;

    /**
     * @return the description/reference of the document attachment.
     */
    String getReference();

    /**
     * Set the description/reference for the document attachment.
     * 
     * @param reference
     *            the description/reference of the document attachment.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setReference(String reference) throws PropertyValidationException;

    /**
     * @return the file name of the document attachment.
     */
    String getFileName();

    /**
     * Set the file name for the document attachment.
     * 
     * @param fileName
     *            the file name of the document attachment.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setFileName(String fileName) throws PropertyValidationException;

    /**
     * @return the content entry identifier for the document attachment.
     */
    IContentEntryKey getContentEntryId();

    /**
     * Set the content entry identifier for the document attachment.
     * 
     * @param contentEntryId
     *            the content entry identifier of the document attachment.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setContentEntryId(IContentEntryKey contentEntryId)
            throws PropertyValidationException;

    /**
     * @return the data of the document attachment which can be a File,
     *         InputStream or byte array.
     */
    Object getData();

    /**
     * Set the data for the document attachment.
     * 
     * @param data
     *            the data of the document attachment.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setData(Object data) throws PropertyValidationException;

    /**
     * @return the URL of the DocumentAttachment.
     */
    String getUrl();

    /**
     * Set the URL for the DocumentAttachment.
     * 
     * @param url
     *            the URL of the DocumentAttachment.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setUrl(String url) throws PropertyValidationException;

    /**
     * @return status.
     */
    DocumentAttachmentStatus getStatus();

    /**
     * Set the document attachment status.
     * 
     * @param status
     *            Document Attachment status.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setStatus(DocumentAttachmentStatus status)
            throws PropertyValidationException;

    /**
     * @return the document attachment location.
     */
    DocumentAttachmentLocation getLocation();

    /**
     * Sets the location of the document attachment.
     * 
     * @param location
     *            the document attachment location.
     * @exception PropertyValidationException
     *                If the property does not validate.
     */
    void setLocation(DocumentAttachmentLocation location)
            throws PropertyValidationException;

}
