/*
 * Pairs a trigger type string with a marker recording where an alert trigger last left off. The
 * marker field is typed by the IAlertTriggerHistoryMarker interface. JAXB therefore uses the
 * @XmlElements mapping to choose an element name from the marker's runtime class when writing, and
 * the matching class when reading.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlertMonitorHistoryEntry", namespace = "http://www.lorvemex.com/retail", propOrder = 
{
	"alertTriggerHistoryMarker",
	"alertTriggerType"
})
@XmlRootElement(name = "alertMonitorHistoryEntry", namespace = "http://www.lorvemex.com/retail")
public class AlertMonitorHistoryEntry implements IAlertMonitorHistoryEntry, IEntity
{
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "alertMonitorHistoryEntry";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	public static final String ENTITY_DATA_TYPE_NAME = 
                "lorvemex.mfc" + "." + "AlertMonitorHistoryEntry";
	// Registered under the IAlertMonitorHistoryEntry interface name, whereas the marker classes
	// register their concrete class names.
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
			new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME , IAlertMonitorHistoryEntry.class.getName());
	
	// Each of the four marker classes gets its own element name, and a new marker class needs its
	// own entry here for JAXB to write or read it.
	@XmlElements(value= {
            @XmlElement(name = "alertTriggerHistoryMarker", type = ApplicationProcessLogAlertTriggerHistoryMarker.class),
            @XmlElement(name = "alertTriggerHistoryMarkerSysEveLog", type = SystemEventLogAlertTriggerHistoryMarker.class),
            @XmlElement(name = "alertTriggerHistoryMarkerAppLog", type = ApplicationLogAlertTriggerHistoryMarker.class),
            @XmlElement(name = "alertTriggerHistoryMarkerJMXLog", type = JMXAlertTriggerHistoryMarker.class)
    })
	private IAlertTriggerHistoryMarker alertTriggerHistoryMarker = null;
	// Free-form string; the getter returns an empty string when it is null.
	private String alertTriggerType = null;
	
	public IAlertTriggerHistoryMarker getAlertTriggerHistoryMarker() 
	{
		return this.alertTriggerHistoryMarker;
	}

	public void setAlertTriggerHistoryMarker(IAlertTriggerHistoryMarker alertTriggerHistoryMarker) throws PropertyValidationException 
	{
		this.alertTriggerHistoryMarker = alertTriggerHistoryMarker;
	}

	public String getAlertTriggerType() 
	{
		if ( this.alertTriggerType == null ) 
		{
			return "";
		}
		else 
		{
			return this.alertTriggerType;
		}
	}

	public void setAlertTriggerType(String alertTriggerType) throws PropertyValidationException 
	{
		this.alertTriggerType = alertTriggerType;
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
