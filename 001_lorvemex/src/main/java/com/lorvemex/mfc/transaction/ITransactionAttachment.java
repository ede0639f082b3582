/*
 * Entity contract for a transaction attachment keyed by ITransactionAttachmentKey; it exposes the
 * same three ids as that key, and each setter may reject a value with PropertyValidationException.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

public interface ITransactionAttachment extends IKeyedEntity<ITransactionAttachmentKey> {

    String getApplicationId();

    void setApplicationId(String value) throws PropertyValidationException;

    String getTransactionId();

    void setTransactionId(String value) throws PropertyValidationException;

    String getDocumentAttachmentId();

    void setDocumentAttachmentId(String value) throws PropertyValidationException;

}
