/*
 * Holds one document-history record as a keyed entity that JAXB binds to XML directly from its
 * fields in the retail namespace. String getters turn an unset (null) field into an empty string.
 * The date getters, getKey and getId hand back the raw field. The key is built from documentId
 * alone, and setKeyProperties copies it back, so the record and its DocumentHistoryKey share that
 * one identifying value. The static names and QName let other code, such as the server and the key
 * class, identify this entity type.
 */
package com.lorvemex.mfc.documentHistory;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentHistory",
         namespace = "http://www.lorvemex.com/retail",
         propOrder = {
            "documentId",
            "documentType",
            "entryDate",
            "entryType",
            "filename",
            "lastUpdated",
            "locationId",
            "userId"
         })
@XmlRootElement(name = "documentHistory",
                namespace = "http://www.lorvemex.com/retail")
public class DocumentHistory implements IDocumentHistory, ITimestampedEntity
{
   private static final Logger logger = Logger.getLogger(DocumentHistory.class);
   private static final long serialVersionUID = 1L;
   public static final String ENTITY_NAME = "documentHistory";
   public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "documentHistory", "retail");
   public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DocumentHistory";
   // Pairs the entity data-type name with the IDocumentHistory interface name; getEntityDataType
   // returns this instance.
   public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IDocumentHistory.class.getName());
   public static final String DOCUMENT_HISTORY_DOCUMENT_ID_DATA_NAME = "lorvemex.mfc.documentHistory.DocumentId";
   public static final IApplicationProcessDataType DOCUMENT_HISTORY_DOCUMENT_ID_DATA = new ApplicationProcessDataType(DOCUMENT_HISTORY_DOCUMENT_ID_DATA_NAME, String.class.getName());
   // Length limits used by the @ValidateString annotations below and by DocumentHistoryKey; the
   // setter bodies themselves only assign.
   public static final int MAX_DOCUMENT_ID_LENGTH = 100;
   public static final int MAX_ENTRY_TYPE_LENGTH = 100;
   public static final int MAX_DOCUMENT_TYPE_LENGTH = 10;
   public static final int MAX_FILENAME_LENGTH = 100;
   public static final int MAX_USER_ID_LENGTH = 20;
   public static final int MAX_LOCATION_ID_LENGTH = 20;
   protected String documentId = null;
   protected String entryType = null;
   protected String documentType = null;
   protected String filename = null;
   protected String userId = null;
   protected String locationId = null;
   protected Date entryDate = null;
   protected Date lastUpdated = null;
   // Kept out of the XML by @XmlTransient, and it is neither the key nor part of getKey.
   @XmlTransient
   protected String id = null;

   @Override
   @Required
   @Key
   @ValidateString(maxLength=MAX_DOCUMENT_ID_LENGTH, minLength=1)
   public void setDocumentId(String documentId)
      throws PropertyValidationException
   {
      this.documentId = documentId;
   }

   @Override
   public String getDocumentId()
   {
      // Null maps to an empty string, so callers never see null here, yet getKey below reads the
      // field and can still carry null.
      return this.documentId == null ? "" : this.documentId;
   }

   @Override
   @ValidateString(maxLength=MAX_ENTRY_TYPE_LENGTH)
   public void setEntryType(String entryType)
      throws PropertyValidationException
   {
      this.entryType = entryType;
   }

   @Override
   public String getEntryType()
   {
      return this.entryType == null ? "" : this.entryType;
   }

   @Override
   @ValidateString(maxLength=MAX_DOCUMENT_TYPE_LENGTH)
   public void setDocumentType(String documentType)
      throws PropertyValidationException
   {
      this.documentType = documentType;
   }

   @Override
   public String getDocumentType()
   {
      return this.documentType == null ? "" : this.documentType;
   }

   @Override
   @ValidateString(maxLength=MAX_FILENAME_LENGTH)
   public void setFilename(String filename)
      throws PropertyValidationException
   {
      this.filename = filename;
   }

   @Override
   public String getFilename()
   {
      return this.filename == null ? "" : this.filename;
   }

   @Override
   @ValidateString(maxLength=MAX_USER_ID_LENGTH)
   public void setUserId(String userId)
      throws PropertyValidationException
   {
      this.userId = userId;
   }

   @Override
   public String getUserId()
   {
      return this.userId == null ? "" : this.userId;
   }

   @Override
   @ValidateString(maxLength=MAX_LOCATION_ID_LENGTH, minLength=1)
   public void setLocationId(String locationId)
      throws PropertyValidationException
   {
      this.locationId = locationId;
   }

   @Override
   public String getLocationId()
   {
      return this.locationId == null ? "" : this.locationId;
   }

   @Override
   public void setEntryDate(Date entryDate)
      throws PropertyValidationException
   {
      this.entryDate = entryDate;
   }

   @Override
   public Date getEntryDate()
   {
      // Returns the stored Date instance itself, so a caller mutating it changes this entity too.
      return this.entryDate;
   }

   @Override
   public void setLastUpdated(Date lastUpdated)
      throws PropertyValidationException
   {
      this.lastUpdated = lastUpdated;
   }

   @Override
   public Date getLastUpdated()
   {
      return this.lastUpdated;
   }

   @Override
   public IDocumentHistoryKey getKey()
   {
      // Uses the field rather than getDocumentId, so an unset id yields a key holding null, not an
      // empty string.
      return new DocumentHistoryKey(this.documentId);
   }

   @Override
   public void setKeyProperties(IDocumentHistoryKey key)
   {
      // Assigns the field directly, skipping setDocumentId; a null key throws
      // NullPointerException.
      this.documentId = key.getDocumentId();
   }

   public String getId()
   {
      return this.id;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   public IApplicationProcessDataType getEntityDataType()
   {
      // Fixed to the DocumentHistory type; DocumentHistoryData overrides this and getEntityQName
      // to report its own type.
      return ENTITY_DATA_TYPE;
   }

   @Override
   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
}
