/*
 * Transaction attachment entity that holds the three key ids as JAXB-mapped fields and turns them
 * into and back from a TransactionAttachmentKey through getKey and setKeyProperties. Its getters
 * never return null, while getKey hands over the raw fields. ENTITY_QNAME names its root element,
 * and TransactionAttachmentKey.getKeyedEntityQName points back to it.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The empty propOrder leaves the order of the field elements unspecified in the generated schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "TransactionAttachment",
        namespace = "http://www.lorvemex.com/retail",
        propOrder = {
        })
@XmlRootElement(
        name = "transactionAttachment",
        namespace = "http://www.lorvemex.com/retail")
public class TransactionAttachment implements ITransactionAttachment {

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "transactionAttachment";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.TransactionAttachment";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
            new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, ITransactionAttachment.class.getName());

    // These fields stay null until set; the getters report null as "", but getKey passes the raw
    // values on.
    private String applicationId = null;
    private String transactionId = null;
    private String documentAttachmentId = null;
  
    // Excluded from XML binding and not part of the key, so it neither round-trips through XML nor
    // takes part in getKey.
    @XmlTransient
    private String id = null;

    public TransactionAttachment() {
    }
 
    @Override
    public String getApplicationId() {
        // Mapping null to "" means a fresh entity reports "" here while its key reports null for
        // the same id.
        return applicationId == null ? "" : applicationId;
    }

    @Override
    @ValidateString(maxLength = 40, minLength = 0)
    public void setApplicationId(final String applicationId) throws PropertyValidationException {
        this.applicationId = applicationId;
    }

    @Override
    public String getTransactionId() {
        return transactionId == null ? "" : transactionId;
    }

    @Override
    @ValidateString(maxLength = 100, minLength = 0)
    public void setTransactionId(final String transactionId) throws PropertyValidationException {
        this.transactionId = transactionId;
    }

    @Override
    public String getDocumentAttachmentId() {
        return documentAttachmentId == null ? "" : documentAttachmentId;
    }

    @Override
    @ValidateString(maxLength = 100, minLength = 0)
    public void setDocumentAttachmentId(final String documentAttachmentId) throws PropertyValidationException {
        this.documentAttachmentId = documentAttachmentId;
    }
   
    @Override
    public ITransactionAttachmentKey getKey() {
        // Builds a new key on each call from the raw fields, so a fresh entity gives a key with
        // three nulls, not "".
        return new TransactionAttachmentKey(applicationId, transactionId, documentAttachmentId);
    }

    @Override
    public void setKeyProperties(ITransactionAttachmentKey key) {
        // Copies all three ids straight into the fields without the annotated setters; a null key
        // throws NullPointerException on the first call.
        this.applicationId = key.getApplicationId();
        this.transactionId = key.getTransactionId();
        this.documentAttachmentId = key.getDocumentAttachmentId();
    }
 
    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
