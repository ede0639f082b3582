/*
 * Stores the event type id, the information wildcard pattern and the device key for a system event
 * trigger. JAXB marshals the fields in the order eventTypeId, information, deviceKey, and writes
 * the key under the element deviceId as a DeviceKey. The two string getters return "" for null.
 * deviceKey starts as a fresh DeviceKey, but setDeviceKey stores whatever it receives, including
 * null, and getDeviceKey returns it unchanged. Only the pattern text is held here; the matching
 * forms described on the interface are applied elsewhere.
 */
package com.lorvemex.mfc.alertType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDeviceKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Implementation of the alert trigger for system events.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemEventLogAlertTrigger",
propOrder =
{
    "eventTypeId", "information", "deviceKey"
},
        namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = SystemEventLogAlertTrigger.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class SystemEventLogAlertTrigger extends AlertTrigger implements ISystemEventLogAlertTrigger
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "systemEventLogAlertTrigger";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
            "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.alertType.SystemEventLogAlertTrigger";

    // The data type names the interface ISystemEventLogAlertTrigger rather than this class.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
            ENTITY_DATA_TYPE_NAME, ISystemEventLogAlertTrigger.class.getName());

    /** Device for triggering event. */
    @XmlElement(name = "deviceId", type = DeviceKey.class)
    private IDeviceKey deviceKey = new DeviceKey();

    // Stays null until set, and getEventTypeId reads it back as "".
    private String eventTypeId = null;

    /** Information field for trigger. */
    private String information = null;

    /**
     * Empty constructor for serialisation.
     */
    public SystemEventLogAlertTrigger()
    {
    }

    @Override
    public void setDeviceKey(IDeviceKey deviceKey) throws PropertyValidationException
    {
        // Replaces the default DeviceKey, so passing null makes getDeviceKey return null, unlike
        // the string getters.
        this.deviceKey = deviceKey;
    }

    @Override
    public IDeviceKey getDeviceKey()
    {
        // Returns the stored instance itself, so a caller that changes the returned key changes
        // this trigger's key too.
        return deviceKey;
    }

    @Override
    public void setEventTypeId(String eventTypeId) throws PropertyValidationException
    {
        this.eventTypeId = eventTypeId;
    }

    @Override
    public String getEventTypeId()
    {
        // Same null-to-"" rule as getInformation, written with the test reversed.
        return eventTypeId != null ? eventTypeId : "";
    }

    @Override
    public void setInformation(String information) throws PropertyValidationException
    {
        this.information = information;
    }

    @Override
    public String getInformation()
    {
        // A trigger with no information set reports "", which the interface treats as no detail to
        // match.
        return information == null ? "" : information;
    }

    @Override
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
