/*
 * Records an application log read position as a Long file offset. The entry stores it through the
 * marker interface, which passes the offset as a plain Object through getMarker and setMarker.
 * JAXB writes only the fileOffset field.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationLogAlertTriggerHistoryMarker", namespace = "http://www.lorvemex.com/retail", propOrder = 
{
	"fileOffset"
})
@XmlRootElement(name = "applicationLogAlertTriggerHistoryMarker", namespace = "http://www.lorvemex.com/retail")
public class ApplicationLogAlertTriggerHistoryMarker implements IAlertTriggerHistoryMarker, IEntity 
{
	private static final Logger logger = Logger.getLogger(ApplicationLogAlertTriggerHistoryMarker.class);
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "applicationLogAlertTriggerHistoryMarker";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	public static final String ENTITY_DATA_TYPE_NAME = 
                "lorvemex.mfc" + "." + "alertMonitorHistory." + ENTITY_NAME;
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
			new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, ApplicationLogAlertTriggerHistoryMarker.class.getName());

	// Starts at 0, so a new marker reads as the start of the file rather than null.
	private Long fileOffset = 0L;
	
	public Object getMarker()
	{
		return this.fileOffset;
	}
	
	public void setMarker(Object marker) throws PropertyValidationException 
	{
		// The cast needs a Long. An Integer such as 5 throws ClassCastException, while null is
		// accepted and stored, after which getMarker returns null.
		this.fileOffset = (Long)marker;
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
