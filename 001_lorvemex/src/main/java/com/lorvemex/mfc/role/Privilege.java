/*
 * JAXB-bound entity for a user-defined privilege, identified by its privilege id. The description
 * is held as ILocaleStrings. The plain description field serves only the XML form: afterUnmarshal
 * turns an old-style description into locale strings, and beforeMarshal copies it back when
 * backward-compatible XML is switched on. Equality, hash code, ordering and toString all rest on
 * privilegeId alone, so two privileges with the same id match in lists such as the one built by
 * ExportRoles.
 */
package com.lorvemex.mfc.role;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.signOn.IPrivilegeValue;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;
import java.util.Locale;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * User defined privilege.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Privilege", namespace = "http://www.lorvemex.com/retail", propOrder =
{
      "privilegeId",
      "privilegeType",
      "privilegeLevel",
      "description",
      "lastUpdated",
      "localeDescription" })
@XmlRootElement(name = "privilege", namespace = "http://www.lorvemex.com/retail")
public class Privilege
   implements
      IPrivilege,
      IPrivilegeValue,
      ITimestampedEntity
{
   private static final long serialVersionUID = 1L;
   public static final String ENTITY_NAME = "privilege";
   public static final String PRIVILEGE_ID_DATA_NAME = "lorvemex.mfc.PrivilegeId";
   // Declares the privilege id as application process data of type String under
   // PRIVILEGE_ID_DATA_NAME.
   public static final IApplicationProcessDataType PRIVILEGE_ID_DATA = new ApplicationProcessDataType(PRIVILEGE_ID_DATA_NAME,
      String.class.getName());
   public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

   public static final int MAX_PRIVILEGE_ID_LENGTH = 80;
   public static final int MAX_DESCRIPTION_LENGTH = 80;

   // private fields
   @XmlElement(name = "id")
   private String privilegeId = null;

   private String privilegeType = null;

   private String description = null;

   private Integer privilegeLevel = null;

   @XmlElement(type = LocaleStrings.class)
   private ILocaleStrings localeDescription = new LocaleStrings(MAX_DESCRIPTION_LENGTH);

   // Excluded from XML and used by neither the key nor equality.
   @XmlTransient
   private String id = null;

   private Date lastUpdated = null;

   // constructors
   public Privilege()
   {
   }

   public Privilege(String privilegeId)
   {
      this.privilegeId = privilegeId;
   }

   // setters
   @Required
   @Key
   @ValidateString(minLength = 1, maxLength = MAX_PRIVILEGE_ID_LENGTH)
   public void setPrivilegeId(String privilegeId)
      throws PropertyValidationException
   {
      this.privilegeId = privilegeId;
   }

   // getters
   @Override
   public String getPrivilegeId()
   {
      // A null id reads as "" here and in toString, but equals still treats a null id and "" as
      // different.
      return privilegeId == null ? "" : privilegeId;
   }

   @Required
   @ValidateString(minLength = 1, maxLength = MAX_DESCRIPTION_LENGTH)
   @Deprecated
   public void setDescription(String description)
      throws PropertyValidationException
   {
      // The description field itself is not touched; the whole locale strings object is replaced
      // by one built from this text.
      this.localeDescription = new LocaleStrings(description);
   }

   public void setPrivilegeType(String privilegeType)
      throws PropertyValidationException
   {
      this.privilegeType = privilegeType;
   }

   public String getPrivilegeType()
   {
      return privilegeType == null ? "" : privilegeType;
   }

   @Deprecated
   public String getDescription()
   {
      return getLocaleDescription() == null ? "" : getLocaleDescription().getString();
   }

   /**
    * Sets any locale description if required.
    */
   public void afterUnmarshal(Unmarshaller u, Object parent)
   {
      // Runs only when the XML carried an old-style description and the locale strings are still
      // at their default. The text is then stored under the JVM's default locale.
      if (this.description != null && this.localeDescription.isDefault())
      {
         this.localeDescription = new LocaleStrings(Locale.getDefault(), this.description);
      }
   }

   /**
    * Sets the description if required.
    */
   public void beforeMarshal(Marshaller m)
   {
      // Controlled by a global setting. When it is off, the description field keeps whatever was
      // last unmarshalled into it.
      if (PropertyRegistry.getSerializeBackwardCompatibleXML())
      {
         this.description = this.localeDescription.getString();
      }
   }

   public void setPrivilegeLevel(Integer privilegeLevel)
      throws PropertyValidationException
   {
      this.privilegeLevel = privilegeLevel;
   }

   public Integer getPrivilegeLevel()
   {
      return privilegeLevel;
   }

   /**
    * Sets the localeDescription.
    * 
    * @param localeDescription
    */
   @Required
   public void setLocaleDescription(ILocaleStrings localeDescription)
   {
      this.localeDescription = localeDescription;
   }

   /**
    * @return the localeDescription
    */
   public ILocaleStrings getLocaleDescription()
   {
      return localeDescription;
   }

   @Override
   public IPrivilegeKey getKey()
   {
      // Built from the raw field, so the key can carry a null id.
      return new PrivilegeKey(privilegeId);
   }

   @Override
   public void setKeyProperties(IPrivilegeKey key)
   {
      // Only the id is taken from the key; all other fields stay as they are.
      privilegeId = key.getPrivilegeId();
   }

   public String getId()
   {
      return id;
   }

   public void setId(String id)
   {
      this.id = id;
   }

   public void setLastUpdated(Date set)
   {
      lastUpdated = set;
   }

   public Date getLastUpdated()
   {
      return lastUpdated;
   }

   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }

   // overrides
   @Override
   public int hashCode()
   {
      // Hashes the id, or "" when it is null, which keeps equal ids at equal hash codes.
      return toString().hashCode();
   }

   @Override
   public boolean equals(Object compare)
   {
      // Only another Privilege can be equal; other IPrivilege implementations never are.
      if (compare instanceof Privilege)
      {
         if (((Privilege) compare).privilegeId != null && privilegeId != null)
         {
            return ((Privilege) compare).privilegeId.equals(privilegeId);
         }
         else if (((Privilege) compare).privilegeId == null && privilegeId == null)
         {
            return true;
         }
      }

      return false;
   }

   public int compareTo(Object compare)
   {
      // Non-null ids come before null ones. Example: "A" vs "B" gives a negative value, "A" vs a
      // null-id Privilege gives -1, and two null ids give 0. A non-null id is compared with
      // compare.toString(), so any object whose toString yields an id can be compared.
      boolean otherIdNull = compare instanceof Privilege && ((Privilege) compare).privilegeId == null;
      if (privilegeId != null)
      {
         if (otherIdNull)
         {
            return -1;
         }
         return privilegeId.compareTo(compare.toString());
      }
      else
      {
         return otherIdNull ? 0 : 1;
      }
   }

   @Override
   public String toString()
   {
      if (privilegeId != null)
      {
         return privilegeId;
      }
      else
      {
         return "";
      }
   }
}
