/*
 * AlertTrigger subtype that matches application process log entries by a numeric log entry type,
 * an entry type string and a message text. The numeric type is held as an Integer, so "never set"
 * is kept apart internally, but the getter collapses it to 0. The XML order set by propOrder puts
 * entryType before logEntryType, which differs from the order the fields are declared in. It
 * overrides the entity QName and data type so it is identified separately from the base trigger.
 */
package com.lorvemex.mfc.alertType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Holds the attributes for application process log alert triggers
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationProcessLogAlertTrigger", namespace = "http://www.lorvemex.com/retail", propOrder = { "entryType",
	"logEntryType", "messageText" })
@XmlRootElement(name="applicationProcessLogAlertTrigger", namespace="http://www.lorvemex.com/retail")
public class ApplicationProcessLogAlertTrigger extends AlertTrigger 
									   implements IApplicationProcessLogAlertTrigger
{

	private static final Logger logger = Logger.getLogger(ApplicationProcessLogAlertTrigger.class);

	/**
	 * SerialVersionUID
	 */
	@SuppressWarnings("compatibility:3441098775915065213")
	private static final long serialVersionUID = 1L;

	/**
	 * entity name
	 */
	public static final String ENTITY_NAME = "applicationProcessLogAlertTrigger";
	
	/**
	 * QName for this entity
	 */
	public static final QName ENTITY_QNAME      = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	
	/**
	 * entity data type name
	 */
	public static final String ENTITY_DATA_TYPE_NAME			= "lorvemex.mfc.ApplicationProcessLogAlertTrigger";
	
	/**
	 * entity data type
	 */
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE     	= new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IApplicationProcessLogAlertTrigger.class.getName());
	
	/**
	 * maximum length of entry type
	 */
	public static final int MAX_ENTRY_TYPE_LENGTH = 50;
	
	/**
	 * maximum length of message text
	 */
	public static final int MAX_MESSAGE_TEXT_LENGTH = 50;
    
    /**
     * the log entry type
     */
    private Integer logEntryType = null;
    
    /**
     * The message type string
     */
    private String  entryType = null;
    
    /**
     * the message string
     */
    private String  messageText = null;
	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationProcessLogAlertTrigger#setLogEntryType(int)
	 */
	@Required
	public void setLogEntryType(int logEntryType) 
			throws PropertyValidationException
	{
			// The int is autoboxed into the Integer field, so once set it can't be cleared back to
			// null through this setter. @Required on a primitive parameter can never see a null.
			this.logEntryType = logEntryType;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationProcessLogAlertTrigger#getLogEntryType()
	 */
	public int getLogEntryType() 
	{
		// Returns 0 while unset, so callers can't tell an unset type from an explicit 0.
		return logEntryType == null ? 0 : logEntryType.intValue();
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationProcessLogAlertTrigger#setEntryType(java.lang.String)
	 */
	@ValidateString(maxLength = MAX_ENTRY_TYPE_LENGTH, minLength=1)
	public void setEntryType(String entryType) 
			throws PropertyValidationException
	{
		// Declares a length of 1 to 50; the assignment itself does no checking.
		this.entryType = entryType;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationProcessLogAlertTrigger#getEntryType()
	 */
	public String getEntryType() 
	{
		// Null is returned as an empty String.
		return entryType == null ? "" : entryType;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationProcessLogAlertTrigger#setMessageText(java.lang.String)
	 */
	@ValidateString(maxLength = MAX_MESSAGE_TEXT_LENGTH, minLength=1)
	public void setMessageText(String messageText) 
		throws PropertyValidationException
	{
		// Declares a length of 1 to 50; the setter does no checking of its own.
		this.messageText = messageText;
	}

	/**
	 * @see com.lorvemex.mfc.alertType.IApplicationProcessLogAlertTrigger#getMessageText()
	 */
	public String getMessageText() 
	{
		// Null is returned as an empty String.
		return messageText == null ? "" : messageText;
	}
	
    /**
     * @see com.lorvemex.core.entities.IEntity#getEntityDataType()
     */
    public IApplicationProcessDataType getEntityDataType()
    {
        // Overrides the inherited constant with this subtype's data type.
        return ENTITY_DATA_TYPE;
    }
    
    /**
     * @see com.lorvemex.core.entities.IEntity#getEntityQName()
     */
    public QName getEntityQName()
    {
        // Overrides the inherited QName, so this subtype marshals as
        // applicationProcessLogAlertTrigger.
        return ENTITY_QNAME;
    }

}
