/*
 * Identifies a process detail entity by one string id of up to 40 characters, held in a field that
 * JAXB field binding skips because it is marked transient. The id arrives either through the
 * one-argument constructor, which stores it directly, or through setProcessDetailId, which also
 * calls the inherited markDirty. The protected primary-id pair delegates to the public accessors,
 * so the base class reads and writes the same field. Two qualified names are exposed: one for the
 * entity being keyed and one for the key element itself.
 */
package com.lorvemex.mfc.processDetail;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/***********************************************************************
 * The ProcessDetailKey model entity.
 **********************************************************************/

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name = "ProcessDetailKey", namespace = "http://www.lorvemex.com/retail" )
@XmlRootElement(name = ProcessDetailKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class ProcessDetailKey extends BaseEntityKey implements IProcessDetailKey
{
   
   private static final long serialVersionUID = 1L;
   
   
   public static final String  PROCESS_DETAIL_ENTITY_NAME  = "processDetail";
   /**
    * Qualified name of the keyed entity, returned by getKeyedEntityQName; ENTITY_QNAME instead
    * names this key and is what getEntityQName returns.
    */
   public static final QName   PROCESS_DETAIL_ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail", PROCESS_DETAIL_ENTITY_NAME, "retail" );
   public static final String  ENTITY_NAME                 = "processDetailKey";
   public static final QName   ENTITY_QNAME                = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
   public static final String  ENTITY_DATA_TYPE_NAME       = "lorvemex.mfc.processDetail.ProcessDetailKey";
   
   
   // Field Lengths
   public static final int MAX_PROCESS_DETAIL_ID_LENGTH = 40;
   

   // Fields
   @XmlTransient
   private String processDetailId = null;
   
   
   /**
    * The default constructor.
    */
   public ProcessDetailKey()
   {
      super();
   }
   
   
   /**
    * Constructs a new instance.
    * 
    * @param processDetailId the key field.
    */
   public ProcessDetailKey( String processDetailId )
   {
      super();
      // Assigned directly rather than through setProcessDetailId, so building a key this way makes
      // no markDirty call.
      this.processDetailId = processDetailId;
   }
   
   
   public QName getKeyedEntityQName()
   {
      return PROCESS_DETAIL_ENTITY_QNAME;
   }
   
   
   /**
    * Sets ProcessDetailKey.processDetailId.
    * 
    * @param processDetailId the new process detail id.
    */
   @Required
   @Key
   @ValidateString(maxLength=MAX_PROCESS_DETAIL_ID_LENGTH, minLength=1)
   public void setProcessDetailId( String processDetailId )
      throws PropertyValidationException
   {
      // The body stores any value, null or over-long included; the 1 to 40 character limit appears
      // only in the annotation.
      this.processDetailId = processDetailId;
      this.markDirty();
   }

   /**
    * Gets ProcessDetailKey.processDetailId. 
    * This is the process detail id.
    *
    * @return the process detail id.
    */
   public String getProcessDetailId()
   {
      return this.processDetailId;
   }

   public String[][] getComponents()
   {
      // A fresh single-row name/value array is built on each call, so a caller changing it leaves
      // the key untouched; the value may be null.
      final String[][] components =
         {
            {"processDetailId", this.processDetailId }
         };
      return components;
   }
   
   protected String getPrimaryId()
   {
      return this.getProcessDetailId();
   }

   protected void setPrimaryId( String id )
      throws PropertyValidationException
   {
      // Going through the public setter means primary-id writes also reach markDirty.
      this.setProcessDetailId( id );
   }

   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
}
