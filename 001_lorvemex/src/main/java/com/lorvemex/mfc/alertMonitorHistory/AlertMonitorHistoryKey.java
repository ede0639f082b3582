/*
 * Composite key of an alert monitor history record, made of an alert type id and an alert trigger
 * id. AlertMonitorHistory.getKey builds it, setKeyProperties reads it back, and getComponents
 * exposes the two ids as name and value pairs. Both id fields are left out of XML and default to
 * empty strings.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlertMonitorHistoryKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "alertMonitorHistoryKey", namespace = "http://www.lorvemex.com/retail")
public class AlertMonitorHistoryKey extends BaseEntityComplexKey implements IAlertMonitorHistoryKey
{
    private static final long serialVersionUID = 1L;
    
    public static final String ENTITY_NAME = "alertMonitorHistoryKey";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, 
			"retail");
    public static final String ENTITY_DATA_TYPE_NAME = 
    		"lorvemex.mfc" + "." + "AlertMonitorHistoryKey";

    @XmlTransient
    private String alertTypeId = "";
    @XmlTransient
    private String alertTriggerId = "";

    /**
     * Leaves both ids as empty strings.
     */
    public AlertMonitorHistoryKey()
    {
    }

    /**
     * Stores the arguments as given, so null ids from AlertMonitorHistory.getKey stay null rather
     * than taking the empty default.
     */
    public AlertMonitorHistoryKey(String alertTypeId, String alertTriggerId)
    {
        this.alertTypeId = alertTypeId;
        this.alertTriggerId = alertTriggerId;
    }

    /**
     * Points to the keyed entity, AlertMonitorHistory, while getEntityQName below returns the
     * key's own QName.
     */
    @Override
    public QName getKeyedEntityQName()
    {  
    	return AlertMonitorHistory.ENTITY_QNAME;
    }
    
	/**
	 * Returns a new array of property name and value pairs with the type id first. For example,
	 * type "T1" and trigger "TR9" give {{"alertTypeId","T1"},{"alertTriggerId","TR9"}}.
	 */
	public String[][] getComponents() 
	{
		String[][] components = { { IAlertMonitorHistory.PROPERTY_ALERT_TYPE_ID, alertTypeId }, 
                                  { IAlertMonitorHistory.PROPERTY_ALERT_TRIGGER_ID, alertTriggerId }};
		return components;
	}  
    
    public QName getEntityQName() 
    {
    	return ENTITY_QNAME;
    }

  @Override
  public void setAlertTypeId(String alertTypeId) throws PropertyValidationException
  {
  	this.alertTypeId = alertTypeId;
  }

  @Override
  public String getAlertTypeId()
  {
  	return alertTypeId;
  }

  @Override
  public void setAlertTriggerId(String alertTriggerId) throws PropertyValidationException
  {
      this.alertTriggerId = alertTriggerId;
  }

  @Override
  public String getAlertTriggerId()
  {
      return alertTriggerId;
  }

  
}
