package com.lorvemex.mfc.device;

import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Implementation of the IDevice interface.
 * @see IDevice
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Device"
        , namespace = "http://www.lorvemex.com/retail"
        , propOrder = {
            "deviceId"
            ,"deviceName"
            ,"deviceNotInUse"
            ,"deviceType"
            ,"hostName"
            ,"locationKey"
            ,"notes"
            ,"dataSource"
            ,"allowRoaming"
            ,"lastUpdated"
            ,"httpPort"
            ,"rmiPort"
        }
)
@XmlRootElement(name="device", namespace = "http://www.lorvemex.com/retail")
public class Device implements IDevice, ITimestampedEntity {

    /**
     * Device constructor with no arguments.
     */
    public Device() {}

    /**
     * {@inheritDoc}
     */
    @Required
    @Key
    @ValidateString(
            maxLength=MAX_DEVICE_ID_LENGTH
            ,minLength=1
            )
    public void setDeviceId(String deviceId) throws PropertyValidationException {
        this.deviceId = deviceId;        
    }

    /**
     * {@inheritDoc}
     */
    public String getDeviceId() {
        // Unset string fields read as empty strings, never null.
        return (this.deviceId == null) ? "" : this.deviceId;
    }

    /**
     * {@inheritDoc}
     */
    @Required
    @ValidateString(
            maxLength=MAX_DEVICE_NAME_LENGTH
            ,minLength=1
            )
    public void setDeviceName(String deviceName) throws PropertyValidationException {
        this.deviceName = deviceName;        
    }

    /**
     * {@inheritDoc}
     */
    public String getDeviceName() {
        return (this.deviceName == null) ? "" : this.deviceName;
    }

    /**
     * {@inheritDoc}
     */
    public void setDeviceNotInUse(boolean deviceNotInUse)
    		throws PropertyValidationException {
    	this.deviceNotInUse = deviceNotInUse;
    }

    /**
     * {@inheritDoc}
     */
	public boolean getDeviceNotInUse() {
		// An unset flag reads as false, meaning the device counts as in use.
		return (this.deviceNotInUse == null) ? false : this.deviceNotInUse;
	}

    /**
     * {@inheritDoc}
     */
    @ValidateString(
            maxLength=MAX_DEVICE_TYPE_LENGTH
            ,minLength=1
            )
    public void setDeviceType(String deviceType) throws PropertyValidationException {
        this.deviceType = deviceType;        
    }

    /**
     * {@inheritDoc}
     */
    public String getDeviceType() {
        return (this.deviceType == null) ? "" : this.deviceType;
    }

    /**
     * {@inheritDoc}
     */
    @ValidateString(
            maxLength=MAX_HOST_NAME_LENGTH
            ,minLength=1
            )
    public void setHostName(String hostname) throws PropertyValidationException {
        this.hostName = hostname;        
    }

    /**
     * {@inheritDoc}
     */
    public String getHostName() {
        return (this.hostName == null) ? "" : this.hostName;
    }

    /**
     * {@inheritDoc}
     */
    @Required
    public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException {
        // The field starts as a new LocationKey, so it is null only if null is set here.
        this.locationKey = locationKey;
    }

    /**
     * {@inheritDoc}
     */
    public ILocationKey getLocationKey() {
        return this.locationKey;
    }

    /**
     * {@inheritDoc}
     */
    @ValidateString(
            maxLength=Device.MAX_NOTES_LENGTH
            ,minLength=0
            )
    public void setNotes(String notes) throws PropertyValidationException {
        // Minimum length 0, unlike the other string fields, so empty notes are accepted.
        this.notes = notes;
    }

    /**
     * {@inheritDoc}
     */
    public String getNotes() {
        return (this.notes == null) ? "" : this.notes;
    }

    /**
     * {@inheritDoc}
     */
    public IDataSource getDataSource() {
        // Starts as a new DataSource, so it is non-null unless set to null. The XML binding uses
        // DataSource as the element type.
        return this.dataSource;
    }

    /**
     * {@inheritDoc}
     */
    public void setDataSource(IDataSource dataSource) throws PropertyValidationException {
        this.dataSource = dataSource;
    }

    /**
     * {@inheritDoc}
     */
    public void setAllowRoaming(boolean value) throws PropertyValidationException {
        this.allowRoaming = value;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean getAllowRoaming() {
        return (this.allowRoaming == null) ? false : this.allowRoaming;
    }

    /**
     * {@inheritDoc}
     */
    public void setLastUpdated(Date set) {
        // Stores the caller's Date reference without copying, so later changes to that Date show
        // here.
        this.lastUpdated = set ;
    }

    /**
     * {@inheritDoc}
     */
    public Date getLastUpdated() {
        return this.lastUpdated;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public IDeviceKey getKey() {
        // Built from the raw field, so an unset id gives a key holding null, although getDeviceId
        // returns "".
        return new DeviceKey(
                this.deviceId
        );
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setKeyProperties(IDeviceKey key) {
        // Only deviceId is replaced; all other fields are unchanged.
        this.deviceId = key.getDeviceId();
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    @ValidateInteger(
            minValue = PORT_MIN_VALUE
            ,maxValue = PORT_MAX_VALUE
    )
    public void setHttpPort(int value) throws PropertyValidationException {
        // The allowed range is 1024 to 49151. This excludes the well-known ports below 1024 and
        // the dynamic range above 49151.
        this.httpPort = value;
    }

    /**
     * {@inheritDoc}
     */
    public int getHttpPort() {
        // An unset port falls back to 8080, which lies inside the validated range.
        return (this.httpPort == null) ? DEFAULT_HTTP_PORT : this.httpPort;
    }

    /**
     * {@inheritDoc}
     */
    @ValidateInteger(
            minValue = PORT_MIN_VALUE
            ,maxValue = PORT_MAX_VALUE
    )
    public void setRmiPort(int value) throws PropertyValidationException {
        this.rmiPort = value;
    }

    /**
     * {@inheritDoc}
     */
    public int getRmiPort() {
        // An unset port falls back to 2099, which lies inside the validated range.
        return (this.rmiPort == null) ? DEFAULT_RMI_PORT : this.rmiPort;
    }

    /**
     * Entity name of entity as it appears in an XML document.
     */
    public static final String ENTITY_NAME = "device";

    /**
     * Qualified entity name of entity as it appears in an XML document.
     */
    public static final QName ENTITY_QNAME= new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /**
     * {@inheritDoc}
     */
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    // Maintained for checking that instances of this entity class were serialized using compatible versions of the application.
    private static final long serialVersionUID = 1L;

    /**
     * Maximum length of {@link #deviceId} field.
     */
    public static final int MAX_DEVICE_ID_LENGTH = 40;
    
    /**
     * Maximum length of {@link #deviceName} field.
     */
    public static final int MAX_DEVICE_NAME_LENGTH = 40;
    
    /**
     * Maximum length of {@link #deviceType} field.
     */
    public static final int MAX_DEVICE_TYPE_LENGTH = 20;
    
    /**
     * Maximum length of {@link #hostName} field.
     */
    public static final int MAX_HOST_NAME_LENGTH = 40;
    
    /**
     * Maximum length of {@link #notes} field.
     */
    public static final int MAX_NOTES_LENGTH = 100;

    /**
     * Default RMI port.
     */
    public static final int DEFAULT_RMI_PORT = 2099;

    /**
     * Default HTTP port.
     */
    public static final int DEFAULT_HTTP_PORT = 8080;

    /**
     * Maximum valid port value.
     */
    public static final int PORT_MAX_VALUE = 49151;
    
    /**
     * Minimum valid port value.
     */
    public static final int PORT_MIN_VALUE = 1024;

    /**
     * Id of device
     */
    @XmlElement(required = true)
    private String deviceId = null;

    /**
     * Name of device
     */
    @XmlElement(required = true)
    private String deviceName = null;

    /**
     * Inactive flag of device
     */
	@XmlElement(required = true)
	private Boolean deviceNotInUse = null;
    
    /**
     * Type of device
     */
    private String deviceType = null;
    
    /**
     * Name of host of device
     */
    @XmlElement(required = true)
    private String hostName = null;
    
    /**
     * Primary location of device
     */
    @XmlElement(name="locationId", type=LocationKey.class)
    private ILocationKey locationKey = new LocationKey();
    
    /**
     * Notes about device e.g. device location
     */
    private String notes = null;
    
    /**
     * Allow roaming of users
     */
    private Boolean allowRoaming = null;
    
    /**
     * Datasource of device
     */
    @XmlElement(name="dataSource", type=DataSource.class)
    private IDataSource dataSource = new DataSource();
    
    /**
     * Last updated date of device
     */
    private Date lastUpdated = null;

    /**
     * Identifier field, excluded from XML.
     */
    @XmlTransient
    private String id = null;

    /**
     * Http port number for device
     */
    private Integer httpPort = null;

    /**
     * Rmi port number for device
     */
    @XmlElement(required = true)
    private Integer rmiPort = null;

}
