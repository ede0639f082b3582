/*
 * Holds, for each alert type and trigger pair, the state an alert monitor keeps between runs: when
 * it last checked, when it last fired, and an entry marking how far it has read. The two id fields
 * form the composite key through getKey and setKeyProperties. String getters return an empty
 * string and getLastMonitorDate returns a fallback date in place of null. The entry getter creates
 * an entry on first use, so callers can read any of these without null checks.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.alertType.AlertTrigger;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlertMonitorHistory", namespace = "http://www.lorvemex.com/retail", propOrder =
{
    "alertTypeId",
    "alertTriggerId",
    "alertMonitorHistoryEntry",
    "lastMonitorDate",
    "lastUpdated",
    "lastAlertFiredDate"
})
@XmlRootElement(name = "alertMonitorHistory", namespace = "http://www.lorvemex.com/retail")
public class AlertMonitorHistory implements IAlertMonitorHistory, ITimestampedEntity
{
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "alertMonitorHistory";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, 
			"retail");
        
        // Registers one name for a single record, typed by the IAlertMonitorHistory interface, and
        // another for a list of records, typed by java.util.List.
        public static final String ENTITY_DATA_TYPE_NAME =
        		"lorvemex.mfc" + "." + "AlertMonitorHistory";
        public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
            new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IAlertMonitorHistory.class.getName());
        public static final String ENTITY_LIST_DATA_NAME =
        		"lorvemex.mfc" + "." + "AlertMonitorHistoriesList";
        public static final IApplicationProcessDataType ENTITY_LIST_DATA =
            new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME, List.class.getName());
        
	// The two id limits of 20 are used by the @ValidateString annotations on the setters below;
	// the limit of 44 is not used in this class.
	public static final int MAX_ALERT_MONITOR_HISTORY_ID_LENGTH = 44;
	public static final int MAX_ALERT_TRIGGER_ID_LENGTH = 20;
	public static final int MAX_ALERT_TYPE_ID_LENGTH = 20;

	private String alertTypeId = null;
	private String alertTriggerId = null;
	// The field is declared as the interface, so the type attribute tells JAXB to build an
	// AlertMonitorHistoryEntry when reading XML.
	@XmlElement(name = "alertMonitorHistoryEntry", type = AlertMonitorHistoryEntry.class)
	private IAlertMonitorHistoryEntry alertMonitorHistoryEntry = null;
	private Date lastMonitorDate = null;
	private Date lastUpdated = null;
	@XmlTransient
	private String id = null;
	// Left out of XML, so a trigger attached here does not survive marshalling and must be set
	// again.
	@XmlTransient
	private AlertTrigger alertTrigger = null;
	private Date lastAlertFiredDate = null;

	
	@ValidateString(maxLength = AlertMonitorHistory.MAX_ALERT_TYPE_ID_LENGTH)
	public void setAlertTypeId(String alertTypeId) throws PropertyValidationException
	{
		this.alertTypeId = alertTypeId;
	}

	// Returns an empty string when no id is set, but the field itself stays null, so getKey still
	// sees null.
	public String getAlertTypeId()
	{
		if (this.alertTypeId == null)
		{
			return "";
		}
		else
		{
			return this.alertTypeId;
		}
	}

	@ValidateString(maxLength = AlertMonitorHistory.MAX_ALERT_TRIGGER_ID_LENGTH)
	public void setAlertTriggerId(String alertTriggerId) throws PropertyValidationException
	{
		this.alertTriggerId = alertTriggerId;
	}

	public String getAlertTriggerId()
	{
		if (this.alertTriggerId == null)
		{
			return "";
		}
		else
		{
			return this.alertTriggerId;
		}
	}

	public void setAlertMonitorHistoryEntry(IAlertMonitorHistoryEntry alertMonitorHistoryEntry) throws PropertyValidationException
	{
		this.alertMonitorHistoryEntry = alertMonitorHistoryEntry;
	}

	// Creates and stores an empty entry on first call, so later calls return the same instance and
	// changes made to it stay on this record.
	public IAlertMonitorHistoryEntry getAlertMonitorHistoryEntry()
	{
		if (this.alertMonitorHistoryEntry == null)
		{
			this.alertMonitorHistoryEntry = new AlertMonitorHistoryEntry();
		}
		return this.alertMonitorHistoryEntry;
	}

	// Falls back to DateUtils.beginningOfTime() without storing it, so a record that was never
	// checked reads as checked at the earliest date rather than null.
	public Date getLastMonitorDate()
	{
		if (this.lastMonitorDate == null)
		{
			return DateUtils.beginningOfTime();
		}
		else
		{
			return this.lastMonitorDate;
		}
	}

	public void setLastMonitorDate(Date lastMonitorDate) throws PropertyValidationException
	{
		this.lastMonitorDate = lastMonitorDate;
	}
	
	public AlertTrigger getAlertTrigger() 
	{
		return this.alertTrigger;
	}

	public void setAlertTrigger(AlertTrigger alertTrigger) throws PropertyValidationException 
	{
		this.alertTrigger = alertTrigger;
	}
	
	public Date getLastAlertFiredDate()
	{
		return this.lastAlertFiredDate;
	}

	public void setLastAlertFiredDate(Date lastAlertFiredDate)
	{
		this.lastAlertFiredDate = lastAlertFiredDate;
	}

	// Builds a new key from the raw fields rather than the getters. After only
	// setAlertTypeId("T1"), for example, the key holds "T1" and null, not an empty string.
	@Override
	public IAlertMonitorHistoryKey getKey()
	{
		return new AlertMonitorHistoryKey(alertTypeId, alertTriggerId);
	}

	// Copies both ids straight into the fields without going through the annotated setters.
	@Override
	public void setKeyProperties(IAlertMonitorHistoryKey key)
	{
		this.alertTypeId = key.getAlertTypeId();
		this.alertTriggerId = key.getAlertTriggerId();
	}
	
	public String getId()
	{
		return this.id;
	}

	public void setId(String id)
	{
		this.id = id;
	}  
        
        // This is the only setter here marked @Required.
        @Required
        public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
        {
            this.lastUpdated = lastUpdated;
        }
        
        public Date getLastUpdated()
        {
            return this.lastUpdated;
        }

        public IApplicationProcessDataType getEntityDataType()
        {
            return ENTITY_DATA_TYPE;
        }
        
        @Override
        public QName getEntityQName()
        {
            return ENTITY_QNAME;
        }
		
}
