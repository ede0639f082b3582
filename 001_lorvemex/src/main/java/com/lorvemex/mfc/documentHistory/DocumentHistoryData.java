/*
 * Extends the document-history entity with a raw byte payload, giving a variant that carries the
 * document content alongside the history fields. It re-declares the static names and overrides
 * getEntityDataType and getEntityQName, so it reports itself as documentHistoryData. getKey is
 * inherited and still builds a key whose keyed entity is DocumentHistory.
 */
package com.lorvemex.mfc.documentHistory;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * propOrder lists only data; JAXB writes the inherited DocumentHistory fields before it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentHistoryData",
         namespace = "http://www.lorvemex.com/retail",
         propOrder = {
            "data"
         })
@XmlRootElement(name = "documentHistoryData",
         namespace = "http://www.lorvemex.com/retail")
public class DocumentHistoryData extends DocumentHistory implements IDocumentHistoryData
{
   private static final Logger logger = Logger.getLogger(DocumentHistoryData.class);
   private static final long serialVersionUID = 1L;
   public static final String ENTITY_NAME = "documentHistoryData";
   public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "documentHistoryData", "retail");
   public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DocumentHistoryData";
   public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IDocumentHistoryData.class.getName());
   protected byte[] data = null;

   @Override
   public void setData(byte[] data)
      throws PropertyValidationException
   {
      // Keeps the caller's array as is, so later changes to that array show up in this entity.
      this.data = data;
   }

   @Override
   public byte[] getData()
   {
      return this.data;
   }

   @Override
   public IApplicationProcessDataType getEntityDataType()
   {
      return ENTITY_DATA_TYPE;
   }

   @Override
   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
}
