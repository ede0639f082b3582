/*
 * Composite key for a transaction attachment made of application, transaction and
 * document-attachment ids. Each annotated setter stores its value and calls markDirty, while the
 * three-argument constructor assigns directly and does not. getComponents gives the parts as
 * name/value pairs, and the primary id is the document attachment id.
 */
package com.lorvemex.mfc.transaction;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "TransactionAttachmentKey",
        namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(
        name = "transactionAttachmentKey",
        namespace = "http://www.lorvemex.com/retail")
public class TransactionAttachmentKey extends BaseEntityKey implements ITransactionAttachmentKey {

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "transactionAttachmentKey";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.TransactionAttachmentKey";

    /**
     * All three ids are excluded from JAXB field binding, so this class writes none of them as its
     * own element.
     */
    @XmlTransient
    private String applicationId = null;
    @XmlTransient
    private String transactionId = null;
    @XmlTransient
    private String documentAttachmentId = null;

    public TransactionAttachmentKey() {
    }

    public TransactionAttachmentKey(final String applicationId, final String transactionId, final String documentAttachmentId) {
        this.applicationId = applicationId;
        this.transactionId = transactionId;
        this.documentAttachmentId = documentAttachmentId;
    }

    @Override
    public QName getKeyedEntityQName() {
        // Gives the QName of the entity this key identifies, while getEntityQName gives the key's
        // own.
        return TransactionAttachment.ENTITY_QNAME;
    }

    @Override
    public String getApplicationId() {
        // Unlike the entity getters, this one returns null when the id was never set.
        return applicationId;
    }

    @Override
    @Key
    @ValidateString(maxLength = 40, minLength = 0)
    public void setApplicationId(final String applicationId) throws PropertyValidationException {
        this.applicationId = applicationId;
        // Every key setter flags the key as changed after storing the value.
        markDirty();
    }

    @Override
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    @Key
    @ValidateString(maxLength = 100, minLength = 0)
    public void setTransactionId(final String transactionId) throws PropertyValidationException {
        this.transactionId = transactionId;
        markDirty();
    }

    @Override
    public String getDocumentAttachmentId() {
        return documentAttachmentId;
    }

    @Override
    @Key
    @ValidateString(maxLength = 100, minLength = 0)
    public void setDocumentAttachmentId(final String documentAttachmentId) throws PropertyValidationException {
        this.documentAttachmentId = documentAttachmentId;
        markDirty();
    }
    
    /**
     * Builds name/value pairs in fixed key order; for example, new TransactionAttachmentKey("app",
     * "tx", "doc") yields
     * {{"applicationId","app"},{"transactionId","tx"},{"documentAttachmentId","doc"}}, and unset
     * ids appear as null.
     */
    public String[][] getComponents() {
        return new String[][] {
                {ITransactionAttachmentKey.PROPERTY_APPLICATION_ID, applicationId},
                {ITransactionAttachmentKey.PROPERTY_TRANSACTION_ID, transactionId},
                {ITransactionAttachmentKey.PROPERTY_DOCUMENT_ATTACHMENT_ID, documentAttachmentId}
        };
    }

    protected String getPrimaryId() {
        return getDocumentAttachmentId();
    }

    /**
     * Goes through setDocumentAttachmentId, so setting the primary id also marks the key dirty.
     */
    protected void setPrimaryId(final String primaryId) throws PropertyValidationException {
        setDocumentAttachmentId(primaryId);
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
