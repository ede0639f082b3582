/*
 * Holds one client configuration set: its ID, description, operating system type, device type key,
 * default release version, a string property map, a key naming where overridable properties come
 * from, and a last-updated timestamp. Fields are bound straight to XML through field access in the
 * declared property order, while the getters turn an unset ID, description or OS type into 0 or
 * empty text. Key conversion runs through the nullable configurationSetID: getKey wraps it in a
 * ClientConfigurationSetKey, and setKeyProperties and setId write it back.
 */
package com.lorvemex.mfc.clientConfigurationSet;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.MapEntry;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.core.xml.AnyTypeAdapter;
import com.lorvemex.mfc.deviceType.DeviceTypeKey;
import com.lorvemex.mfc.deviceType.IDeviceTypeKey;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * An implementation of a client configuration set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClientConfigurationSet", namespace = "http://www.lorvemex.com/retail", propOrder = {
    "lastUpdated",
    "configurationSetID",
    "description",
    "operatingSystemType",
    "deviceType",
    "properties",
    "propertySourceKey",
    "defaultReleaseVersion"})    
@XmlRootElement(name = ClientConfigurationSet.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class ClientConfigurationSet implements IClientConfigurationSet, ITimestampedEntity
{
    private static final Logger logger = Logger.getLogger(ClientConfigurationSet.class);
    
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "clientConfigurationSet";
    // Uses the same namespace URI as the XmlType and XmlRootElement annotations above, with the
    // prefix retail.
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** Label for entity data type */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ClientConfigurationSet";

    /** Data type for the entity */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IClientConfigurationSet.class.getName());
   
    /** The max length for the description that can be set. */
    public static final int MAX_DESCRIPTION_LENGTH = 40;
    
    /** The max length for the operating system type that can be set. */
    public static final int MAX_OPERATING_SYSTEM_TYPE_LENGTH = 20;

    private java.util.Date lastUpdated = null;
    // Boxed so an unset ID stays null internally; getKey passes the raw value, null included,
    // while getConfigurationSetID reports null as 0.
    private Long configurationSetID = null;
    private String description = null;  
    private String operatingSystemType = null;
    private String defaultReleaseVersion = null;
    
    // Written as the element deviceTypeId and read back as a DeviceTypeKey, since JAXB cannot
    // create an instance of the interface type itself.
    @XmlElement(name = "deviceTypeId", type = DeviceTypeKey.class)
    private IDeviceTypeKey deviceType = null;
    // Starts as an empty map so getPropertiesMapEntryArray works on a new entity; setProperties
    // replaces this reference rather than copying entries.
    private Map<String, String> properties = new HashMap<String, String>();

    /** Entity key object that identifies the objects whose properties this entity is allowed to override. */
    @XmlJavaTypeAdapter(value = AnyTypeAdapter.class)
    private IEntityKey propertySourceKey = null;
    
    /** {@inheritDoc} */
    @Override
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }

    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    /** {@inheritDoc} */
    @Override
    @Key
    public void setConfigurationSetID(long configurationSetID) throws PropertyValidationException
    {
        this.configurationSetID = configurationSetID;
    }
    
    /** {@inheritDoc} */
    @Override
    public long getConfigurationSetID()
    {
        // An unset ID reads as 0, so a new entity reports 0 and getId gives "0".
        return (configurationSetID == null) ? 0 : configurationSetID;
    }
    
    /** {@inheritDoc} */
    @Override
    @ValidateString(maxLength = MAX_DESCRIPTION_LENGTH)
    public void setDescription(String description) throws PropertyValidationException
    {
        // The body stores the value as given; the 40-character limit is declared through the
        // annotation, not checked here.
        this.description = description;
    }

    /** {@inheritDoc} */
    @Override
    public String getDescription()
    {
        // Null is reported as empty text so callers need no null check, while the field itself
        // stays null.
        return (description == null) ? "" : description;
    }
    
    /** {@inheritDoc} */
    @Override
    @ValidateString(maxLength = MAX_OPERATING_SYSTEM_TYPE_LENGTH)
    public void setOperatingSystemType(String operatingSystemType) throws PropertyValidationException
    {
        this.operatingSystemType = operatingSystemType;
    }
    
    /** {@inheritDoc} */
    @Override
    public String getOperatingSystemType()
    {
        return (operatingSystemType == null) ? "" : operatingSystemType;
    }
   
    /** {@inheritDoc} */
    @Override
    public void setDeviceType(IDeviceTypeKey deviceType) throws PropertyValidationException
    {
        this.deviceType = deviceType;
    }
    
    @Override
    public String getDefaultReleaseVersion()
    {
        // Unlike description and OS type, no default is substituted, so an unset version comes
        // back as null.
        return defaultReleaseVersion;
    }

    @Override
    public void setDefaultReleaseVersion(String defaultReleaseVersion)
    {
        this.defaultReleaseVersion = defaultReleaseVersion;
    }

    /** {@inheritDoc} */
    @Override
    public IDeviceTypeKey getDeviceType()
    {
        return deviceType;
    }
    
    /** {@inheritDoc} */
    @Override
    public void setProperties(Map<String, String> properties) throws PropertyValidationException
    {
        // Keeps the caller's map, so later changes to it show through getProperties; passing null
        // makes getPropertiesMapEntryArray throw on properties.size().
        this.properties = properties;
    }
    
    /** {@inheritDoc} */
    @Override
    public Map<String, String> getProperties()
    {
        return properties;
    }
    
    /** {@inheritDoc} */
    @Override
    public Object[] getPropertiesMapEntryArray()
    {
        // Sized to the map and filled in the map's iteration order, which a HashMap leaves
        // unspecified; a map of three entries gives a three-element array, and an empty map gives
        // an empty array.
        MapEntry[] mapEntryArray = new MapEntry[properties.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : properties.entrySet())
        {
             mapEntryArray[i++] = new MapEntry(entry);
        }
        return mapEntryArray;
    }
    
    /** {@inheritDoc} */
    @Override
    public void setPropertySourceKey(IEntityKey propertySourceKey) throws PropertyValidationException
    {
        this.propertySourceKey = propertySourceKey;
    }
    
    /** {@inheritDoc} */
    @Override
    public IEntityKey getPropertySourceKey()
    {
        return propertySourceKey;
    }
    
    /** {@inheritDoc} */
    @Override
    public IClientConfigurationSetKey getKey()
    {
        // Uses the raw field, so an entity whose ID was never set yields a key holding null rather
        // than 0.
        return new ClientConfigurationSetKey(configurationSetID);
    }
    
    /** {@inheritDoc} */
    @Override
    public void setKeyProperties(IClientConfigurationSetKey key)
    {
        // The key's getter returns a primitive long, so a key with no ID sets this entity's ID to
        // 0, not null.
        configurationSetID = key.getConfigurationSetID();
    }

    /** {@inheritDoc} */
    public String getId()
    {
        return String.valueOf(getConfigurationSetID());
    }
    
    /** {@inheritDoc} */
    public void setId(String id)
    {
        try {
            // Long.valueOf throws NumberFormatException for non-numeric text, which is not caught
            // here; only PropertyValidationException is logged and swallowed.
            setConfigurationSetID(Long.valueOf(id));
        } catch (PropertyValidationException e) {
            logger.log(1000, "Invalid property.", e);
        }
    }

    /** {@inheritDoc} */
    public IApplicationProcessDataType getEntityDataType()
    {
        return ENTITY_DATA_TYPE;
    }
    
    /** {@inheritDoc} */
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
