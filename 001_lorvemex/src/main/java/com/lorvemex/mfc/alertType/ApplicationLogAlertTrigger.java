/*
 * AlertTrigger subtype that matches application log entries by log level, class name and message
 * text. It adds three string fields, which JAXB writes as this subtype's own elements after the
 * inherited trigger fields. It overrides the entity QName and data type so these triggers are told
 * apart from the base AlertTrigger. Only the message setter carries a length rule; the log level
 * and class name are stored without any declared limits.
 */
package com.lorvemex.mfc.alertType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Holds the attributes for a ApplicationLogAlertTrigger
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationLogAlertTrigger", namespace = "http://www.lorvemex.com/retail", propOrder = { "logLevel",
	"className", "message" })
@XmlRootElement(name="applicationLogAlertTrigger", namespace="http://www.lorvemex.com/retail")
public class ApplicationLogAlertTrigger extends AlertTrigger 
									   implements IApplicationLogAlertTrigger
{

	private static final Logger logger = Logger.getLogger(ApplicationLogAlertTrigger.class);

	/**
	 * SerialVersionUID
	 */
	@SuppressWarnings("compatibility:-6000746840298406454")
	private static final long serialVersionUID = 1L;

	/**
	 * entity name
	 */
	public static final String ENTITY_NAME = "applicationLogAlertTrigger";
	
	/**
	 * QName for this entity
	 */
	public static final QName ENTITY_QNAME      = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	
	/**
	 * entity data type name
	 */
	public static final String ENTITY_DATA_TYPE_NAME			= "lorvemex.mfc.ApplicationLogAlertTrigger";
	
	/**
	 * entity data type
	 */
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE     	= new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IApplicationLogAlertTrigger.class.getName());
	
	/**
	 * maximum length of entry type
	 */
	public static final int MAX_ENTRY_TYPE_LENGTH = 50;
	
	/**
	 * maximum length of message text
	 */
	public static final int MAX_MESSAGE_TEXT_LENGTH = 50;
    
    /**
     * the log level
     */
    private String logLevel = null;
    
    /**
     * the class of interest
     */
    private String className = null;
    
    /**
     * the message to search for
     */
    private String message = null;
    
	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationLogAlertTrigger#getLogLevel()
	 */
	public String getLogLevel()
	{
		// Returns the raw field, so an unset level comes back as null, unlike getMessage.
		return logLevel;
	}

	/**
	 * Set the log level
	 */
	public void setLogLevel(String logLevel) 
			throws PropertyValidationException
	{
		// No validation annotation, so any value, null included, is stored.
		this.logLevel = logLevel;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationLogAlertTrigger#getClassName()
	 */
	public String getClassName() 
	{
		// Returns null when unset; no empty String default is applied here.
		return className;
	}

	/**
	 * Set the class name
	 */
	public void setClassName(String className) 
			throws PropertyValidationException
	{
		// Stored as given, with no declared length limit.
		this.className = className;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationLogAlertTrigger#setMessage(java.lang.String)
	 */
	
	@ValidateString(maxLength = MAX_MESSAGE_TEXT_LENGTH, minLength=1)
	public void setMessage(String message) 
		throws PropertyValidationException
	{
		// Declares a length of 1 to 50 characters; the assignment itself does no checking.
		this.message = message;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationLogAlertTrigger#getMessage()
	 */
	public String getMessage() 
	{
		// Null is returned as an empty String.
		return message == null ? "" : message;
	}
	
    /**
     * @see com.lorvemex.core.entities.IEntity#getEntityDataType()
     */
    public IApplicationProcessDataType getEntityDataType()
    {
        // Overrides the inherited constant, so this subtype reports its own data type.
        return ENTITY_DATA_TYPE;
    }
    
    /**
     * @see com.lorvemex.core.entities.IEntity#getEntityQName()
     */
    public QName getEntityQName()
    {
        // Overrides the inherited QName, so this subtype marshals as applicationLogAlertTrigger.
        return ENTITY_QNAME;
    }

}
