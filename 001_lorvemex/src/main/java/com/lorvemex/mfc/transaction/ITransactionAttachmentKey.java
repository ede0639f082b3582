/*
 * Key contract for transaction attachments, made of application, transaction and
 * document-attachment ids. The PROPERTY_ constants name these parts in
 * TransactionAttachmentKey.getComponents and in the columns that TransactionAttachmentDBServer
 * lists.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface ITransactionAttachmentKey extends IEntityKey {

    public static final String PROPERTY_DOCUMENT_ATTACHMENT_ID = "documentAttachmentId";
    public static final String PROPERTY_APPLICATION_ID = "applicationId";
    public static final String PROPERTY_TRANSACTION_ID = "transactionId";

    String getApplicationId();

    void setApplicationId(String value) throws PropertyValidationException;

    String getTransactionId();

    void setTransactionId(String value) throws PropertyValidationException;

    String getDocumentAttachmentId();

    void setDocumentAttachmentId(String value) throws PropertyValidationException;
}
