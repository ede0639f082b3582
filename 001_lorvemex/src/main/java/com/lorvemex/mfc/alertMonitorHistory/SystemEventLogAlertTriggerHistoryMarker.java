/*
 * Holds the date of the last system event that was handled and exposes it through the generic
 * marker accessors as a plain Object, so a caller reads either a Date or, when none is set, an
 * empty String. JAXB uses field access, so the eventDate field is written straight to XML as the
 * single element of this type. Every instance reports the same static QName and data type
 * constants as its entity identity.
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

/**
 * Used by AlertMonitor to hold the last processed system event log entry
 * dateTime
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemEventLogAlertTriggerHistoryMarker", namespace = "http://www.lorvemex.com/retail",
                        propOrder = { "eventDate" })
@XmlRootElement(name="systemEventLogAlertTriggerHistoryMarker", namespace="http://www.lorvemex.com/retail")
public class SystemEventLogAlertTriggerHistoryMarker implements
			IAlertTriggerHistoryMarker
			, IEntity
{

	private static final Logger logger = Logger
				.getLogger(SystemEventLogAlertTriggerHistoryMarker.class);

	@SuppressWarnings("compatibility:3494046778744893101")
	private static final long serialVersionUID = 1L;

	/**
	 * entity name
	 */
	public static final String ENTITY_NAME = "systemEventLogAlertTriggerHistoryMarker";
	
	/**
	 * QName for this entity
	 */
	public static final QName ENTITY_QNAME      = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	
	/**
	 * entity data type
	 */
	public static final String ENTITY_DATA_TYPE_NAME			= "lorvemex.mfc.alertMonitorHistory.SystemEventLogAlertTriggerHistoryMarker";
	
	/**
	 * Data type for entity
	 */
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE     	= new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, SystemEventLogAlertTriggerHistoryMarker.class.getName());

    /**
     * the date of the last processed event
     */
    private Date eventDate = null;
    
    
	/**
	 * @see com.lorvemex.mfc.alertMonitorHistory.IAlertTriggerHistoryMarker#getMarker()
	 */
	public Object getMarker() 
	{
		// A null date is returned as an empty String rather than null, so callers of getMarker
		// must handle two types: a Date once a date has been set, and a String before that or
		// after a null was stored.
		return eventDate == null ? "" : eventDate;
	}

	/**
	 * @see com.lorvemex.mfc.alertMonitorHistory.IAlertTriggerHistoryMarker#setMarker(java.lang.Object)
	 */
	public void setMarker(Object marker) 
			throws PropertyValidationException
	{
		// The cast accepts a Date or null, and null clears the marker. Any other type fails with a
		// ClassCastException rather than the declared PropertyValidationException. The value is
		// stored as given, not copied.
		eventDate = (Date)marker;
	}

	/**
	 * @return the entity data type
	 * @see com.lorvemex.core.entities.IEntity#getEntityDataType()
	 */
	public IApplicationProcessDataType getEntityDataType() 
	{
		// Returns the shared static constant, so all instances report the same data type object.
		return ENTITY_DATA_TYPE;
	}

	/**
	 * @return the entity qname
	 * @see com.lorvemex.core.entities.IEntity#getEntityQName()
	 */
	public QName getEntityQName() 
	{
		// Returns the shared static QName constant, the same one for every instance.
		return ENTITY_QNAME;
	}
}
