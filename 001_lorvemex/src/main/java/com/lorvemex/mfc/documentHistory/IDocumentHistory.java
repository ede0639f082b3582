/*
 * Contract for a document-history entity keyed by IDocumentHistoryKey, with string identity and
 * descriptive fields, an entry date and a last-updated date. Every setter may throw
 * PropertyValidationException.
 */
package com.lorvemex.mfc.documentHistory;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Date;

public interface IDocumentHistory extends IKeyedEntity<IDocumentHistoryKey>
{
   /**
    * Property names as text; DocumentHistoryKey.getComponents uses PROPERTY_DOCUMENT_ID as the
    * name of its only component.
    */
   String PROPERTY_DOCUMENT_ID = "documentId";
   String PROPERTY_ENTRY_TYPE = "entryType";

   void setDocumentId(String documentId)
      throws PropertyValidationException;

   String getDocumentId();

   void setEntryType(String entryType)
      throws PropertyValidationException;

   String getEntryType();

   void setDocumentType(String documentType)
      throws PropertyValidationException;

   String getDocumentType();

   void setFilename(String filename)
      throws PropertyValidationException;

   String getFilename();

   void setUserId(String userId)
      throws PropertyValidationException;

   String getUserId();

   void setLocationId(String locationId)
      throws PropertyValidationException;

   String getLocationId();

   void setEntryDate(Date entryDate) throws PropertyValidationException;

   Date getEntryDate();

   /**
    * DocumentHistoryDBServer's listAll columns leave this value out.
    */
   void setLastUpdated(Date lastUpdated) throws PropertyValidationException;

   Date getLastUpdated();
}
