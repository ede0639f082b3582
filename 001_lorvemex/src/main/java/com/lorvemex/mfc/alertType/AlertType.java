/*
 * Entity describing an alert type: its id, description, group, priority and last update time, plus
 * a list of communication options, a list of triggers and a counter used to number new triggers.
 * JAXB maps the fields directly, and each polymorphic list is wrapped in a container element in
 * which every concrete class gets its own element name. The entity key is built from alertTypeId
 * by getKey and written back by setKeyProperties. The setters only assign; the length and presence
 * limits are declared by the annotations on them.
 */
package com.lorvemex.mfc.alertType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.alert.AlertCommunicationOption;
import com.lorvemex.mfc.alert.BusinessProcessAlertCommunicationOption;
import com.lorvemex.mfc.alert.EmailAlertCommunicationOption;
import com.lorvemex.mfc.alert.IAlertCommunicationOption;
import com.lorvemex.mfc.alert.SMSAlertCommunicationOption;
import com.lorvemex.mfc.alert.UIApplicationProcessAlertCommunicationOption;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * represents an alertType in the MFC system
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType(name = "AlertType", namespace = "http://www.lorvemex.com/retail",
		propOrder = { "alertGroup", "alertTypeId", "description",
		"alertCommunicationOptions", "triggers", "triggerCounter", "lastUpdated", "priority" })
@XmlRootElement(name="alertType", namespace="http://www.lorvemex.com/retail")
public class AlertType implements IAlertType, ITimestampedEntity
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * entity name
	 */
	public static final String ENTITY_NAME = "alertType";
	
	/**
	 * QName for this entity
	 */
	public static final QName ENTITY_QNAME      = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

	/**
	 * entity data type
	 */
	public static final String ENTITY_DATA_TYPE_NAME			= "lorvemex.mfc.AlertType";
	
	/**
	 * entity data type
	 */
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE     	= new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IAlertType.class.getName());

	/**
	 * entity list data name
	 */
	public static final String ENTITY_LIST_DATA_NAME			= "lorvemex.mfc.AlertTypesList"; 

	/**
	 * list type data type
	 */
	public static final IApplicationProcessDataType ENTITY_LIST_DATA     = new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME, List.class.getName());

	/**
	 * maximum length of alert type id
	 */
	public static final int MAX_ALERT_TYPE_ID_LENGTH = 20;
	

	/**
	 * maximum length of description
	 */
	public static final int MAX_DESCRIPTION_LENGTH = 30;
	
	/**
	 * maximum length of alert group
	 */
	public static final int MAX_ALERT_GROUP_LENGTH = 30;
	

    /**
     * The alert type id
     */
	
    private String alertTypeId = null;
	
	/**
	 * description for the alert type
	 */
	private String description = null;

	/**
	 * time of last update
	 */
	private Date lastUpdated = null;

	/**
	 * The grouping for the alert type
	 */

    private String alertGroup = null;

    /**
     * the alert communication options
     */
    @XmlElementWrapper(name = "communicationOptions")
    @XmlElements({
    	// Each concrete option class is bound to its own element name, so the element name decides
    	// which class is rebuilt on unmarshalling. A new option implementation needs its own entry
    	// here to get an element name.
    	@XmlElement(name = "alertCommunicationOption", type = AlertCommunicationOption.class)
       ,@XmlElement(name = "emailAlertCommunicationOption", type = EmailAlertCommunicationOption.class)
       ,@XmlElement(name = "smsAlertCommunicationOption", type = SMSAlertCommunicationOption.class)
       ,@XmlElement(name = "businessProcessAlertCommunicationOption", type = BusinessProcessAlertCommunicationOption.class)
       ,@XmlElement(name = "uiApplicationProcessAlertCommunicationOption", type = UIApplicationProcessAlertCommunicationOption.class)
    })
    private List<IAlertCommunicationOption> alertCommunicationOptions  = new ArrayList<IAlertCommunicationOption>();
    
    /**
     * the alert triggers
     */
    @XmlElementWrapper(name = "triggers")
    @XmlElements({ 
    		 // Each trigger class, including the two AlertTrigger subtypes, is mapped to a
    		 // distinct element name under the triggers wrapper, so each trigger's concrete type
    		 // survives a round trip through XML.
    		 @XmlElement(name = "applicationProcessLogAlertTrigger", type = ApplicationProcessLogAlertTrigger.class)
    		,@XmlElement(name = "systemEventLogAlertTrigger", type = SystemEventLogAlertTrigger.class)
    		,@XmlElement(name = "applicationLogAlertTrigger", type = ApplicationLogAlertTrigger.class)
    		,@XmlElement(name = "jmxBeanAlertTrigger", type = JMXBeanAlertTrigger.class)
    })
    private List<IAlertTrigger> triggers = new ArrayList<IAlertTrigger>();

    /**
     * Used to generate unique ids for triggers
     */
    private Integer triggerCounter = 0;

   // Left out of the XML by @XmlTransient and not part of the key, so it is lost when the entity
   // is marshalled and rebuilt.
   @XmlTransient
    private String id = null;

   // A primitive int, so an unset priority is 0, and its setter carries no range annotation.
   private int priority;

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertType#setAlertTypeId(java.lang.String)
	 */
   @Required
   @Key
	@ValidateString(maxLength = MAX_ALERT_TYPE_ID_LENGTH, minLength = 1)
   public void setAlertTypeId(String alertTypeId) 
   		throws PropertyValidationException
   {
   	// The setter itself does no checking. The required flag, key role and 1 to 20 length are only
   	// declared by the annotations above.
   	this.alertTypeId = alertTypeId;
   }

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertType#getAlertTypeId()
	 */
   public String getAlertTypeId()
   {
   	// Maps null to an empty String for callers, while getKey reads the raw field and so can pass
   	// null on.
   	return alertTypeId == null ? "" : alertTypeId;
   }

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertType#setDescription(java.lang.String)
	 */
   @Required
   @ValidateString(maxLength = MAX_DESCRIPTION_LENGTH, minLength = 1)
   public void setDescription(String description) 
		throws PropertyValidationException
   {
		// Plain assignment; the 1 to 30 length is declared by the annotation, not checked here.
		this.description = description;
   }

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertType#getDescription()
	 */
   public String getDescription()
   {
		// Null is returned as an empty String.
		return description == null ? "" : description;
   }
   
  	/**
  	 * @see com.lorvemex.mfc.alertType.IAlertType#setCommunicationOptions(java.util.List)
  	 */
   public void setCommunicationOptions(List<IAlertCommunicationOption> alertCommunicationOptions) 
  			throws PropertyValidationException
  	{
		// Stores the caller's list reference as is, so a null argument replaces the default empty
		// list and the getter then returns null.
		this.alertCommunicationOptions = alertCommunicationOptions;
   }

  	/**
  	 * @see com.lorvemex.mfc.alertType.IAlertType#getCommunicationOptions()
  	 */
   public List<IAlertCommunicationOption> getCommunicationOptions() {
		// Returns the live list, so changes the caller makes to it change this entity.
		return this.alertCommunicationOptions;
   }

	public void setTriggers(List<IAlertTrigger> triggers) 
	throws PropertyValidationException
	{
		// Keeps the caller's list reference; passing null leaves getTriggers returning null.
		this.triggers = triggers;
	}

	/**
	 * Get the next trigger id
	 * @return the trigger id
	 */
	public String getNextTriggerId()
	{
		// Pre-increments the counter before converting it, so a new entity yields "1", then "2",
		// and so on. The counter is part of the XML, so numbering carries on after a reload, and
		// removing triggers never makes an id free again.
		return Integer.toString(++triggerCounter);
		
	}
	
	public List<IAlertTrigger> getTriggers()
	{
		// Returns the live list, not a copy, so adding a trigger through it changes this entity
		// directly.
		return triggers;
	}

   /**
    * @param lastUpdated the lastUpdated to set
    */
   @Required
   public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
   {
       // Marked required by annotation, but the setter accepts any value, null included.
       this.lastUpdated = lastUpdated;
   }

   /**
    * @return the lastUpdated
    */
   public Date getLastUpdated()
   {
       // Returns the stored Date instance itself, so changing it changes this entity.
       return lastUpdated;
   }

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertType#setAlertGroup(java.lang.String)
	 */
   @ValidateString(maxLength = MAX_ALERT_GROUP_LENGTH, minLength = 0)
	public void setAlertGroup(String alertGroup) 
		throws PropertyValidationException 
	{
		// The minimum length here is 0, so an empty group is allowed, unlike the id and the
		// description.
		this.alertGroup = alertGroup;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertType#getAlertGroup()
	 */
	public String getAlertGroup() 
	{
		// Null is returned as an empty String.
		return alertGroup == null ? "" : alertGroup;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() 
	{
		return priority;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(int priority) 
		throws PropertyValidationException
	{
		// Any int is accepted; no range is checked.
		this.priority = priority;
	}

	/**
	 * @see com.lorvemex.core.entities.IKeyedEntity#getKey()
	 */
	public IAlertTypeKey getKey() 
    {
		// Builds a new key on each call from the raw field, so an unset id gives a key holding
		// null rather than an empty String.
		return new AlertTypeKey(this.alertTypeId);
    }

    /**
	 * @see com.lorvemex.core.entities.IKeyedEntity#setKeyProperties(com.lorvemex.core.entities.IEntityKey)
	 */
    public void setKeyProperties(IAlertTypeKey key) 
    {
		// Writes the field directly, bypassing setAlertTypeId and its annotations. A null key
		// throws NullPointerException.
		this.alertTypeId = key.getAlertTypeId();
    }
    
	public String getId() {
		// Returns the transient id, which is null until setId is called.
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

    /**
     * @return the entity data type
     */
    public IApplicationProcessDataType getEntityDataType() 
    {
        // Returns the shared static data type constant.
        return ENTITY_DATA_TYPE;
    }

    /**
     * @return the entity qname
     */
    public QName getEntityQName() 
    {
        // Returns the shared static QName constant.
        return ENTITY_QNAME;
    }
    
}
