/*
 * Contract for the single-field document-history key; DocumentHistoryKey implements it and
 * DocumentHistory builds one in getKey.
 */
package com.lorvemex.mfc.documentHistory;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IDocumentHistoryKey extends IEntityKey
{
   String PROPERTY_DOCUMENT_ID = "documentId";

   void setDocumentId(String documentId)
      throws PropertyValidationException;

   String getDocumentId();
}
