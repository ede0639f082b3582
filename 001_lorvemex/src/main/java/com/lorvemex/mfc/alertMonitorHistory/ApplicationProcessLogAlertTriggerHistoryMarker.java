/*
 * Records an application process log position as the date and time of an entry. It fits the
 * generic marker contract by passing the date through getMarker and setMarker as an Object. JAXB
 * writes only the entryDateTime field.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationProcessLogAlertTriggerHistoryMarker", namespace = "http://www.lorvemex.com/retail", propOrder = 
{
	"entryDateTime"
})
@XmlRootElement(name = "applicationProcessLogAlertTriggerHistoryMarker", namespace = "http://www.lorvemex.com/retail")
public class ApplicationProcessLogAlertTriggerHistoryMarker implements IAlertTriggerHistoryMarker, IEntity
{
	private static final Logger logger = Logger.getLogger(ApplicationProcessLogAlertTriggerHistoryMarker.class);
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "applicationProcessLogAlertTriggerHistoryMarker";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	public static final String ENTITY_DATA_TYPE_NAME = 
                "lorvemex.mfc" + "." + "alertMonitorHistory." + "ApplicationProcessLogAlertTriggerHistoryMarker";
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
			new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, ApplicationProcessLogAlertTriggerHistoryMarker.class.getName());

	private Date entryDateTime = null;
	
	// The returned type depends on state: an empty String when no date is set, otherwise the Date,
	// so callers must check the type before casting to Date.
	public Object getMarker() 
	{
		if ( this.entryDateTime == null )
		{
			return "";
		}
		else
		{
			return this.entryDateTime;
		}
	}

	public void setMarker(Object marker) throws PropertyValidationException 
	{
		// Accepts only a Date or null, and any other object throws ClassCastException. Null makes
		// getMarker go back to returning an empty string.
		this.entryDateTime = (Date)marker;
	}

	public IApplicationProcessDataType getEntityDataType() 
	{
		return ENTITY_DATA_TYPE;
	}
	
	public QName getEntityQName() 
	{
		return ENTITY_QNAME;
	}

}
