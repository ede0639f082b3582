package com.lorvemex.mfc.province;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/***********************************************************************
 * The Province model entity.
 **********************************************************************/

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name = "Province", namespace = "http://www.lorvemex.com/retail", propOrder = {"provinceId", "name"} )
@XmlRootElement(name = Province.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class Province 
   implements IProvince
{
   
   private static final long serialVersionUID = 1L;
   
   
   public static final String ENTITY_NAME      = "province";
   public static final QName  ENTITY_QNAME     = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );
   public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Province";
   
   // Binds the data type name to the IProvince interface name, not to this class.
   public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType( ENTITY_DATA_TYPE_NAME, IProvince.class.getName() );
   
   // Field Lengths
   public static final int MAX_PROVINCE_ID_LENGTH   = 10;
   // Also the constructor argument of the LocaleStrings that name starts with.
   public static final int MAX_PROVINCE_NAME_LENGTH = 30;
   

   // Fields
   // The id of the province.
   private String provinceId = null;
   // The localised names of the province.
   @XmlElement(type=LocaleStrings.class)
   private ILocaleStrings name = new LocaleStrings( MAX_PROVINCE_NAME_LENGTH );
   

   /**
    * Constructs a new instance.
    */
   public Province()
   {
      // name starts as a LocaleStrings instance rather than null, until setName replaces it.
      super();
   }

   /**
    * Sets Province.name.
    * 
    * @param name The localised names of the province.
    * @throws PropertyValidationException thrown if the name parameter is not valid.
    * @see #getName
    **/
   @Required
   public void setName( ILocaleStrings name )
      throws PropertyValidationException
   {
      // Stores the given object itself; later changes made through the caller's reference show
      // through getName.
      this.name = name;
   }

   /**
    * Gets Province.name. 
    * The localised names of the province.
    * @return the name.
    * @see #setName
    **/
   public ILocaleStrings getName()
   {
      return this.name;
   }


   /**
    * Sets Province.provinceId (the primary key value of this entity).
    * 
    * @param provinceId The id of the province.
    * @throws PropertyValidationException thrown if the provinceId parameter is not valid.
    * @see #getProvinceId
    **/
   @Required
   @ValidateString(maxLength=MAX_PROVINCE_ID_LENGTH, minLength=1)
   public void setProvinceId( String provinceId )
      throws PropertyValidationException
   {
      // Stored as given, with no trimming; @ValidateString declares 1 to 10 characters.
      this.provinceId = provinceId;
   }

   /**
    * Gets Province.provinceId (the primary key value of this entity).
    * This is the unique id of the province.
    * @return the provinceId.
    * @see #setProvinceId
    **/
   public String getProvinceId()
   {
      // An unset id reads back as an empty string, never null.
      return this.provinceId == null ? "" : this.provinceId;
   }

   public QName getEntityQName()
   {
      return ENTITY_QNAME;
   }
}
