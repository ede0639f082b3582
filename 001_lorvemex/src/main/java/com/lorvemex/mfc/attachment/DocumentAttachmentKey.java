/*
 * Key for document attachments, made of a single identifier limited to 100 characters by its
 * validator annotations. The default constructor leaves the id as "", while the String constructor
 * stores its argument as given, including null. The setter marks the key dirty, but the
 * constructor does not. getComponents exposes the id as one name/value pair, and getPrimaryId and
 * setPrimaryId route through the getter and setter. The field is @XmlTransient, so it is not
 * marshalled as one of this class's own elements.
 */
package com.lorvemex.mfc.attachment;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Implementation of the document attachment entity key.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentAttachmentKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = DocumentAttachmentKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class DocumentAttachmentKey extends BaseEntityKey implements IDocumentAttachmentKey
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "documentAttachmentKey";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
            "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DocumentAttachmentKey";

    /** Maximum length of the document attachment identifier. */
    public static final int MAX_DOCUMENT_ATTACHMENT_ID_LENGTH = 100;

    /**  The document attachment identifier. */
    @XmlTransient
    private String documentAttachmentId = "";

    /**     
     * Initialises a new document attachment key.
     */
    public DocumentAttachmentKey()
    {
    }

    /**
     * Stores the argument without validation or dirty marking. For example, new
     * DocumentAttachmentKey(null).getComponents() yields {{"documentAttachmentId", null}}.
     */
    public DocumentAttachmentKey(String documentAttachmentId)
    {
        this.documentAttachmentId = documentAttachmentId;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return DocumentAttachment.ENTITY_QNAME;
    }

    /**
     * minLength is 0, so an empty identifier is allowed; the upper bound is
     * MAX_DOCUMENT_ATTACHMENT_ID_LENGTH.
     */
    @Override
    @Key
    @ValidateString(maxLength = MAX_DOCUMENT_ATTACHMENT_ID_LENGTH, minLength = 0)
    public void setDocumentAttachmentId(String documentAttachmentId) throws PropertyValidationException
    {
        this.documentAttachmentId = documentAttachmentId;
        // Marks the key dirty after every call, even when the value is unchanged.
        markDirty();
    }

    @Override
    public String getDocumentAttachmentId()
    {
        return documentAttachmentId;
    }

    /**
     * Returns one name/value row per key property. This key has a single row, for example
     * {{"documentAttachmentId", "A1"}}.
     */
    public String[][] getComponents()
    {
        return new String[][]
        { new String[]
        { PROPERTY_DOCUMENT_ATTACHMENT_ID, documentAttachmentId } };
    }

    /**
     * Returns the id through the public getter, so a null given to the constructor comes back as
     * null.
     */
    protected String getPrimaryId()
    {
        return getDocumentAttachmentId();
    }

    /**
     * Goes through the setter, so the annotations apply and the key is marked dirty.
     */
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        setDocumentAttachmentId(primaryId);
    }
    
    /**
     * Names the key type itself, whereas getKeyedEntityQName names the entity that the key
     * identifies.
     */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
