package com.lorvemex.mfc.alertType;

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

/**
 * represents an alertType Key in the MFC system
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "AlertTypeKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name="alertTypeKey", namespace="http://www.lorvemex.com/retail")
public class AlertTypeKey extends    BaseEntityKey 
						  implements IAlertTypeKey
{
	
	@SuppressWarnings("compatibility:4753308265778962920")
	private static final long serialVersionUID = 1L;
	
	/**
	 * entity name
	 */
	public static final String ENTITY_NAME 				= "alertTypeKey";
	/**
	 * QName for this entity
	 */
	public static final QName ENTITY_QNAME      = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");	

	/**
	 * entity data type
	 */
	public static final String 					 ENTITY_DATA_TYPE_NAME			= "lorvemex.mfc.AlertTypeKey";

    /**
     * The alert type id
     */
	@XmlTransient
    private String alertTypeId = "";

    /**
     * default constructor
     */
    public AlertTypeKey()
    {
    }
	
    /**
     * Construct an alert type key
     * 
     * @param alertTypeId the alert type id
     */
    public AlertTypeKey(String alertTypeId)
    {
        // Unlike setAlertTypeId, this stores the value without calling markDirty, so null or
        // over-long ids are accepted here.
        this.alertTypeId = alertTypeId;
    }
	
	/**
	 * @see com.lorvemex.core.entities.IKeyedEntity#getKeyedEntityQName()
	 */
    public QName getKeyedEntityQName()
    {
        return AlertType.ENTITY_QNAME;
    }
	
	
 	/**
  	 * @see com.lorvemex.mfc.alertType.IAlertTypeKey#setAlertTypeId(java.lang.String)
  	 */
 	 @Required
	 @Key
	 @ValidateString(maxLength = AlertType.MAX_ALERT_TYPE_ID_LENGTH, minLength = 1)
	 public void setAlertTypeId(String alertTypeId)
	     throws PropertyValidationException
	 {
     this.alertTypeId = alertTypeId;
     // Marks the key changed on every call, even when the same value is set again.
     markDirty();
	 }
	
 	/**
 	 * @see com.lorvemex.mfc.alertType.IAlertTypeKey#getAlertTypeId()
 	 */
 	 public String getAlertTypeId()
 	 {
 		// Returns the raw field: "" for a key built with the default constructor, but null for one
 		// built with null.
 		return alertTypeId;
 	 }


	/**
	 * @return an array of components and their values.
	 * 
	 * @see com.lorvemex.core.entities.BaseEntityKey#getComponents()
	 */
	@Override
	public String[][] getComponents()
	{
		// Each row is a {name, value} pair. This key has exactly one row, and its value may be
		// null.
		String[][] components = 
		{
			{"alertTypeId", alertTypeId}
		};
		return components;
	}


	/**
	 * @return the primary id.
	 * 
	 * @see com.lorvemex.core.entities.BaseEntityKey#getPrimaryId()
	 */
	@Override
	protected String getPrimaryId()
	{
		return getAlertTypeId();
	}


	/**
	 * Set the primary id.
	 * 
	 * @param primaryId the primary id to set.
	 * 
	 * @throws PropertyValidationException 
	 * @see com.lorvemex.core.entities.BaseEntityKey#setPrimaryId(java.lang.String)
	 */
	@Override
	protected void setPrimaryId(String primaryId) 
			throws PropertyValidationException
	{
		// Goes through setAlertTypeId, so the primary id carries the same annotations and
		// markDirty as a direct set.
		setAlertTypeId(primaryId);
		
	}

	/**
	 * @return the entity qname
	 */
	public QName getEntityQName() 
	{
			return ENTITY_QNAME;
	}
}
