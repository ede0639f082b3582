/*
 * Adds a byte-array payload to the document-history contract, implemented by DocumentHistoryData.
 */
package com.lorvemex.mfc.documentHistory;

import com.lorvemex.core.entities.PropertyValidationException;

public interface IDocumentHistoryData extends IDocumentHistory
{
   void setData(byte[] data)
      throws PropertyValidationException;

   byte[] getData();
}
