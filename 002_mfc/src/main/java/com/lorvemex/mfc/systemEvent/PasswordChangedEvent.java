package com.lorvemex.mfc.systemEvent;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Required;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/***********************************************************************
 * The PasswordChangedEvent model entity.
 **********************************************************************/

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name = "PasswordChangedEvent", 
          namespace = "http://www.lorvemex.com/retail", 
          propOrder = { "modifiedUserKey", "newPassword", "deprecatedNewPassword" } )
@XmlRootElement(name = "passwordChangedEvent", namespace = "http://www.lorvemex.com/retail")
public class PasswordChangedEvent 
   extends SystemEvent 
   implements IPasswordChangedEvent
{
   
   private static final long serialVersionUID = 1L;
   
   
   public static final String  ENTITY_NAME      = "passwordChangedEvent";
   public static final QName   ENTITY_QNAME     = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
   public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.PasswordChangedEvent";
   
   // Binds the data type name to the IPasswordChangedEvent interface name, not to this class.
   public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType( ENTITY_DATA_TYPE_NAME,
                                                                         IPasswordChangedEvent.class.getName() );
   

   // Fields
   // This is a reference to the modified user.
   @XmlElement(name="modifiedUserKey", type=UserKey.class)
   private IUserKey modifiedUserKey = new UserKey();
   
   // The new password.
   private String newPassword = null;
   
   
   /**
    * The Default Constructor.
    */
   public PasswordChangedEvent()
   {
      super();
   }

   /**
    * Constructs a new instance.
    *
    * @param event the prototype to use.
    */
   public PasswordChangedEvent( IPasswordChangedEvent event )
   {
      // super(event) copies the SystemEvent fields first; only the two fields declared here are
      // added.
      super( event );
      this.newPassword     = event.getNewPassword();
      this.modifiedUserKey = event.getModifiedUserKey();
   }
   
   
   /**
    * Sets PasswordChangedEvent.modifiedUserKey.
    * 
    * @param modifiedUserKey This is a reference to the modified user.
    * @throws PropertyValidationException thrown if the modifiedUserKey parameter is not valid.
    * @see #getModifiedUserKey
    **/
   @Required
   public void setModifiedUserKey( IUserKey modifiedUserKey )
      throws PropertyValidationException
   {
      // Replaces the empty UserKey the field starts with.
      this.modifiedUserKey = modifiedUserKey;
   }

   /**
    * Gets PasswordChangedEvent.modifiedUserKey. 
    * This is a link to the modified user.
    * 
    * @return the modified user key.
    * @see #setModifiedUserKey
    **/
   @Override
   public IUserKey getModifiedUserKey()
   {
      return this.modifiedUserKey;
   }
   
   /**
    * Gets the password after the change.
    *
    * @return the new password after the change.
    */
   @Override
   @Required
   public String getNewPassword()
   {
      // @Required sits on this getter, not on setNewPassword, whose setter carries no validation
      // annotation.
      return this.newPassword;
   }
   
   /**
    * Sets the password after the change.
    *
    * @param password the new password.
    * @throws PropertyValidationException thrown if the password parameter is not valid.
    */
   public void setNewPassword( String password )
      throws PropertyValidationException
   {
      // Accepts null and any length; nothing here checks the value.
      this.newPassword = password;
   }
   
   /**
    * Sets new password.
    *
    * @param password
    *        the new password.
    */
   @Deprecated @XmlElement(name="newPassword",namespace="") public void setDeprecatedNewPassword( String password ) { this.newPassword = password; }
   /**
    * Gets new password.
    *
    * @return null, this is deprecated.
    */
   @Deprecated public String getDeprecatedNewPassword() { return null; }

   /**
    * Gets the entity data type for this model object.
    *
    * @return the model entity data type.
    */
   public IApplicationProcessDataType getEntityDataType()
   {
      // Returns the shared static instance, so every event reports the same data type object.
      return ENTITY_DATA_TYPE;
   }

   // setDeprecatedNewPassword reads a legacy newPassword element with no namespace into the same
   // field; its getter returns null, so only the qualified element is ever written.
   @Override
   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
}
