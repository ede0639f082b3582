/*
 * Identifies one document-history record by its documentId alone. DocumentHistory.getKey builds it
 * from the entity's field. getComponents, getPrimaryId and setPrimaryId expose that same value in
 * the forms the base key class works with. Only the setter path marks the key dirty; the
 * constructors assign without it.
 */
package com.lorvemex.mfc.documentHistory;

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

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "DocumentHistoryKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "documentHistoryKey", namespace = "http://www.lorvemex.com/retail")
public class DocumentHistoryKey extends BaseEntityKey implements IDocumentHistoryKey
{

   private static final long serialVersionUID = 1L;
   public static final String ENTITY_NAME = "documentHistoryKey";
   public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "documentHistoryKey", "retail");
   public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DocumentHistoryKey";
   @XmlTransient
   private String documentId = null;

   public DocumentHistoryKey()
   {
   }

   public DocumentHistoryKey(String documentId)
   {
      this.documentId = documentId;
   }

   @Override
   public QName getKeyedEntityQName()
   {
      return DocumentHistory.ENTITY_QNAME;
   }

   @Override
   @Key
   @ValidateString(maxLength = DocumentHistory.MAX_DOCUMENT_ID_LENGTH, minLength = 1)
   public void setDocumentId(String documentId) throws PropertyValidationException
   {
      this.documentId = documentId;
      // Marks the key dirty after each change, including changes made through setPrimaryId.
      markDirty();
   }

   @Override
   public String getDocumentId()
   {
      // Unlike DocumentHistory.getDocumentId, null is returned as is.
      return this.documentId;
   }

   public String[][] getComponents()
   {
      // One name-value pair. The name constant is inherited by DocumentHistory from
      // IDocumentHistory, and the value may be null.
      String components[][] =
      {
         { DocumentHistory.PROPERTY_DOCUMENT_ID, documentId } };
      return components;
   }

   protected String getPrimaryId()
   {
      return getDocumentId();
   }

   protected void setPrimaryId(String primaryId) throws PropertyValidationException
   {
      setDocumentId(primaryId);
   }

   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
}
