/*
 * Identifies a process type entity by one string id of up to 20 characters, kept in a transient
 * field that JAXB field binding ignores. The constructor taking an id assigns it without calling
 * markDirty, whereas setProcessTypeId assigns and then calls it. The base class reaches the id
 * through getPrimaryId and setPrimaryId, which forward to the public accessors.
 * getKeyedEntityQName names the process type entity, while getEntityQName names the key element.
 */
package com.lorvemex.mfc.processType;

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
 * The ProcessTypeKey model entity.
 **********************************************************************/

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name = "ProcessTypeKey", namespace = "http://www.lorvemex.com/retail" )
@XmlRootElement(name = ProcessTypeKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class ProcessTypeKey extends BaseEntityKey implements IProcessTypeKey
{
   
   private static final long serialVersionUID = 1L;
   
   
   public static final String  PROCESS_TYPE_ENTITY_NAME  = "processType";
   /**
    * Returned by getKeyedEntityQName to say which entity this key refers to, as opposed to
    * ENTITY_QNAME for the key itself.
    */
   public static final QName   PROCESS_TYPE_ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail", PROCESS_TYPE_ENTITY_NAME, "retail" );
   public static final String  ENTITY_NAME               = "processTypeKey";
   public static final QName   ENTITY_QNAME              = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
   public static final String  ENTITY_DATA_TYPE_NAME     = "lorvemex.mfc.processType.ProcessTypeKey";
   
   
   // Field Lengths
   public static final int MAX_PROCESS_TYPE_ID_LENGTH = 20;
   

   // Fields
   @XmlTransient
   private String processTypeId = null;
   
   
   /**
    * The default constructor.
    */
   public ProcessTypeKey()
   {
      super();
   }
   
   
   /**
    * Constructs a new instance.
    * 
    * @param processTypeId the key field.
    */
   public ProcessTypeKey( String processTypeId )
   {
      super();
      // Bypasses setProcessTypeId, so no markDirty call follows construction.
      this.processTypeId = processTypeId;
   }
   
   
   public QName getKeyedEntityQName()
   {
      return PROCESS_TYPE_ENTITY_QNAME;
   }
   
   
   /**
    * Sets ProcessTypeKey.processTypeId.
    *
    * @param processTypeId the new process type id.
    */
   @Required
   @Key
   @ValidateString(maxLength=MAX_PROCESS_TYPE_ID_LENGTH, minLength=1)
   public void setProcessTypeId( String processTypeId )
      throws PropertyValidationException
   {
      // Nothing in the body enforces the 1 to 20 character range stated in the annotation; a null
      // or longer string is stored as given.
      this.processTypeId = processTypeId;
      this.markDirty();
   }

   /**
    * Gets ProcessTypeKey.processTypeId.
    * The id of the process type.
    *
    * @return the process type id.
    */
   public String getProcessTypeId()
   {
      return this.processTypeId;
   }

   public String[][] getComponents()
   {
      // Built anew per call as one name/value row, so changes by the caller do not reach the
      // field; the value can be null.
      final String[][] components =
         {
            {"processTypeId", this.processTypeId }
         };
      return components;
   }
   
   protected String getPrimaryId()
   {
      return this.getProcessTypeId();
   }

   protected void setPrimaryId( String id )
      throws PropertyValidationException
   {
      // Routed through the public setter so a primary-id change also calls markDirty.
      this.setProcessTypeId( id );
   }

   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
}
