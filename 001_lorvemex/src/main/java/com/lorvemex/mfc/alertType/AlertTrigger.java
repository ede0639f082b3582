package com.lorvemex.mfc.alertType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimePeriod;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.TimePeriod;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.deviceType.DeviceTypeKey;
import com.lorvemex.mfc.deviceType.IDeviceTypeKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Holds the attributes of an alert trigger
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlertTrigger", namespace = "http://www.lorvemex.com/retail", propOrder = { "alertTriggerId",
	"description", "deviceTypeKey", "runInterval", "timePeriods", "thresholdCount", "thresholdTime",
	"runtimeContext" })
@XmlRootElement(name="alertTrigger", namespace="http://www.lorvemex.com/retail")
public class AlertTrigger implements IAlertTrigger
{

	private static final Logger logger = Logger.getLogger(AlertTrigger.class);

	@SuppressWarnings("compatibility:3750813945634238202")
	private static final long serialVersionUID = 1L;

	/**
	 * entity name
	 */
	public static final String ENTITY_NAME = "alertTrigger";
	
	/**
	 * QName for this entity
	 */
	public static final QName ENTITY_QNAME      = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	
	/**
	 * entity data type
	 */
	public static final String ENTITY_DATA_TYPE_NAME			= "lorvemex.mfc.alertType.AlertTrigger";
	
	/**
	 * Data type for entity
	 */
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE     	= new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IAlertTrigger.class.getName());
	
	/**
	 * maximum length of description
	 */
	public static final int MAX_DESCRIPTION_LENGTH = 50;
	
    
    /**
     * the unique id for the trigger
     */
    private String alertTriggerId = null;
    
    /**
     * the description for the trigger
     */
    private String description = null;
    
    /**
     * device type key of the device type
     */
    @XmlElement(name = "deviceTypeId", type = DeviceTypeKey.class)
    private IDeviceTypeKey deviceTypeKey = null;
    
    /**
     * Time between runs
     */
    private int runInterval;
    
    /**
     * The time period in which it is of interest to monitor
     */
    @XmlElements({ @XmlElement(name = "timePeriod", type = TimePeriod.class) })
    private ITimePeriod[] timePeriods = null;
    
    /**
     * minimum occurrences for the threshold to be triggered
     */
    private int thresholdCount;
    
    /**
     * The maximum time range between the first and last occurrence of a problem
     */
    private int thresholdTime;
    
    /**
     * Runtime context used when running the trigger
     */
    private String runtimeContext = null;
    
	/**
	 * @see com.lorvemex.mfc.alertType.IAlertTrigger#setAlertTriggerId(java.lang.String)
	 */
	public void setAlertTriggerId(String alertTriggerId) 
			throws PropertyValidationException
	{
		this.alertTriggerId = alertTriggerId;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertTrigger#getAlertTriggerId()
	 */
	public String getAlertTriggerId() {
		// An unset id reads as "", but the field stays null. Because JAXB reads fields directly,
		// an unset id is left out of the XML rather than written empty.
		return alertTriggerId == null ? "" : alertTriggerId;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertTrigger#setDescription(java.lang.String)
	 */
	@ValidateString(maxLength = MAX_DESCRIPTION_LENGTH, minLength=1)
	public void setDescription(String description) 
		throws PropertyValidationException
	{
		// The annotation declares a limit of 1 to 50 characters. This body only stores the value.
		this.description = description;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertTrigger#getDescription()
	 */
	public String getDescription() {
		return description == null ? "" : description;
	}
	

	/**
	 * @return the data type of this entity
	 * @see com.lorvemex.core.entities.IEntity#getEntityDataType()
	 */
	public IApplicationProcessDataType getEntityDataType()
	{
		return ENTITY_DATA_TYPE;
	}
	
    /**
     * @return the QName of this object
     */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

	/**
	 * @return the deviceTypeKey
	 */
	public IDeviceTypeKey getDeviceTypeKey() 
	{
		// May be null, since key fields get no default. In XML this field is written as
		// deviceTypeId and read back as a DeviceTypeKey.
		return deviceTypeKey;
	}

	/**
	 * @param deviceTypeKey the deviceTypeKey to set
	 */
	public void setDeviceTypeKey(IDeviceTypeKey deviceTypeKey) 
	{
		this.deviceTypeKey = deviceTypeKey;
	}

	/**
	 * @return the runInterval
	 */
	public int getRunInterval() 
	{
		return runInterval;
	}

	/**
	 * @param runInterval the runInterval to set
	 */
	public void setRunInterval(int runInterval) 
	{
		// Stored without any range check. An interval that is never set stays 0.
		this.runInterval = runInterval;
	}

	/**
	 * @return the timePeriods
	 */
	public ITimePeriod[] getTimePeriods() 
	{
		// Returns the stored array itself, so changes to its elements affect this trigger. Null
		// when no periods were set.
		return timePeriods;
	}

	/**
	 * @param timePeriods the timePeriods to set
	 */
	public void setTimePeriods(ITimePeriod[] timePeriods) 
	{
		// Keeps the caller's array reference instead of copying it.
		this.timePeriods = timePeriods;
	}

	/**
	 * @return the thresholdCount
	 */
	public int getThresholdCount() 
	{
		return thresholdCount;
	}

	/**
	 * @param thresholdCount the thresholdCount to set
	 */
	public void setThresholdCount(int thresholdCount) 
	{
		// Stored unchecked. Defaults to 0 when never set.
		this.thresholdCount = thresholdCount;
	}

	/**
	 * @return the thresholdTime
	 */
	public int getThresholdTime() 
	{
		return thresholdTime;
	}

	/**
	 * @param thresholdTime the thresholdTime to set
	 */
	public void setThresholdTime(int thresholdTime) 
	{
		// Stored unchecked. Defaults to 0 when never set.
		this.thresholdTime = thresholdTime;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertTrigger#setRuntimeContext(java.lang.String)
	 */
	public void setRuntimeContext(String runtimeContext) 
	{
		this.runtimeContext = runtimeContext;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IAlertTrigger#getRuntimeContext()
	 */
	public String getRuntimeContext() 
	{
		// May be null. Unlike the id and description getters, this has no "" default.
		return runtimeContext;
	}
}
