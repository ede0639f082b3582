/*
 * Holds one document attachment's metadata and content, both for JAXB marshalling by field access
 * and for the keyed-entity contract. getKey builds the key on demand from documentAttachmentId,
 * and setKeyProperties copies the id back from a key. The id field is kept out of XML and is
 * separate from the attachment identifier. setData normalises content: it keeps null, File,
 * InputStream or byte[] as given, converts a String to bytes, and rejects every other type. All
 * other setters store the value without checks, and only getDocumentAttachmentId substitutes ""
 * for null.
 */
package com.lorvemex.mfc.attachment;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.contentEntry.ContentEntryKey;
import com.lorvemex.mfc.contentEntry.IContentEntryKey;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Implementation of the document attachment entity.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentAttachment", namespace = "http://www.lorvemex.com/retail", propOrder = {})
@XmlRootElement(name = DocumentAttachment.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class DocumentAttachment implements IDocumentAttachment
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "documentAttachment";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
            "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.DocumentAttachment";

    // Binds ENTITY_DATA_TYPE_NAME to the IDocumentAttachment interface name.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
            ENTITY_DATA_TYPE_NAME, IDocumentAttachment.class.getName());

    /** The Document Attachment identifier. */
    private String documentAttachmentId = null;

    /** The Document Attachment type. */
    private DocumentAttachmentType contentType = null;

    /** The Document Attachment date and time written. */
    private Date dateTimeWritten = null;

    /** The Document Attachment description / reference. */
    private String reference = null;

    /** The Document Attachment file name. */
    private String fileName = null;

    /** The Document Attachment content entry ID. */
    @XmlElement(type = ContentEntryKey.class)
    private IContentEntryKey contentEntryId = null;

    /** The Document Attachment data (File, InputStream or byte array). */
    private Object data = null;

    /** The Document Attachment URL. */
    private String url = null;

    /** The Document Attachment status. */
    private DocumentAttachmentStatus status = null;

    // Excluded from XML by @XmlTransient. Nothing shown ties it to documentAttachmentId or to the
    // key.
    @XmlTransient
    private String id = null;

    // Null until set; it has no XML annotation, so it is marshalled by field access like the other
    // fields.
    private DocumentAttachmentLocation location = null;

    /**
     * Initializes a new document attachment.
     */
    public DocumentAttachment()
    {
    }

    // @Key marks this as the key property, and @ValidateString caps it at
    // MAX_DOCUMENT_ATTACHMENT_ID_LENGTH (100). The body itself stores the value without checking
    // its length.
    @Override
    @Key
    @ValidateString(maxLength = DocumentAttachmentKey.MAX_DOCUMENT_ATTACHMENT_ID_LENGTH)
    public void setDocumentAttachmentId(String documentAttachmentId) throws PropertyValidationException
    {
        this.documentAttachmentId = documentAttachmentId;
    }

    @Override
    public DocumentAttachmentLocation getLocation()
    {
        return location;
    }

    @Override
    public void setLocation(DocumentAttachmentLocation location) throws PropertyValidationException
    {
        this.location = location;
    }

    @Override
    public String getDocumentAttachmentId()
    {
        // Returns "" for null, but getKey reads the raw field, so a key built before the id is set
        // carries null, not "".
        return documentAttachmentId == null ? "" : documentAttachmentId;
    }

    @Override
    public DocumentAttachmentType getContentType()
    {
        return contentType;
    }

    @Override
    public void setContentType(DocumentAttachmentType contentType) throws PropertyValidationException
    {
        this.contentType = contentType;
    }

    @Override
    public Date getDateTimeWritten()
    {
        return dateTimeWritten;
    }

    @Override
    public void setDateTimeWritten(Date dateTimeWritten) throws PropertyValidationException
    {
        this.dateTimeWritten = dateTimeWritten;
    }

    @Override
    public String getReference()
    {
        return reference;
    }

    @Override
    public void setReference(String reference) throws PropertyValidationException
    {
        this.reference = reference;
    }

    @Override
    public String getFileName()
    {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) throws PropertyValidationException
    {
        this.fileName = fileName;
    }

    @Override
    public IContentEntryKey getContentEntryId()
    {
        return contentEntryId;
    }

    @Override
    public void setContentEntryId(IContentEntryKey contentEntryId) throws PropertyValidationException
    {
        this.contentEntryId = contentEntryId;
    }

    @Override
    public Object getData()
    {
        return data;
    }

    @Override
    public void setData(Object data) throws PropertyValidationException
    {
        // Null clears the content. A File or InputStream is kept by reference without being read
        // or copied.
        if (data == null || data instanceof File || data instanceof InputStream || data instanceof byte[])
        {
            this.data = data;
        }
        else if (data instanceof String)
        {
            // Converted with String.getBytes() in the platform default charset. For example, "abc"
            // is stored as a three-byte array, and getData then returns that byte[] rather than
            // the String.
            this.data = ((String) data).getBytes();
        }
        else
        {
            // Any other type, such as an Integer, fails with property name "data" and the
            // INVALID_TYPE code, and the previous data is left in place.
            throw new PropertyValidationException("data", data, "InvalidType", "INVALID_TYPE");
        }
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public void setUrl(String url) throws PropertyValidationException
    {
        this.url = url;
    }

    @Override
    public DocumentAttachmentStatus getStatus()
    {
        return status;
    }

    @Override
    public void setStatus(DocumentAttachmentStatus status) throws PropertyValidationException
    {
        this.status = status;
    }

    @Override
    public IDocumentAttachmentKey getKey()
    {
        // Builds a new key on each call from the raw field, so later changes to the returned key
        // do not affect this attachment.
        return new DocumentAttachmentKey(documentAttachmentId);
    }

    @Override
    public void setKeyProperties(IDocumentAttachmentKey key)
    {
        // Copies only the identifier from the key; a null key throws NullPointerException.
        this.documentAttachmentId = key.getDocumentAttachmentId();
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public QName getEntityQName()
    {
        // Uses the same QName as DocumentAttachmentKey.getKeyedEntityQName, which links the key to
        // this entity.
        return DocumentAttachment.ENTITY_QNAME;
    }
}
