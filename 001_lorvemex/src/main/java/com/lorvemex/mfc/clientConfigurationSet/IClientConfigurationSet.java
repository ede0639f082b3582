package com.lorvemex.mfc.clientConfigurationSet;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.deviceType.IDeviceTypeKey;

import java.util.Map;

/**
 * Interface specifying the property names and methods of a IClientConfigurationSet entity.
 */
public interface IClientConfigurationSet extends IKeyedEntity<IClientConfigurationSetKey>, ITimestampedEntity
{
    /** The property name used for key ID property. */
    public static final String PROPERTY_CONFIGURATION_SET_ID = "configurationSetID";
    
    /**
     * Set the unique identifier for this client configuration set.
     * 
     * @param configurationSetID
     *            the configuration set ID
     * @throws PropertyValidationException
     */
    public void setConfigurationSetID(long configurationSetID) throws PropertyValidationException;

    /**
     * Get the unique identifier for this client configuration set.
     * 
     * @return the configurationSetID
     */
    public long getConfigurationSetID();            

    /**
     * Set the description of this client configuration set.
     * 
     * @param description
     *            the description
     * @throws PropertyValidationException
     */
    public void setDescription(String description) throws PropertyValidationException;

    /**
     * Get the description of this client configuration set.
     * 
     * @return the description
     */
    public String getDescription();   
    
    /**
     * Set the operating system type of this client configuration set.
     * 
     * @param operatingSystemType
     *            the operatingSystemType
     * @throws PropertyValidationException
     */
    public void setOperatingSystemType(String operatingSystemType) throws PropertyValidationException;

    /**
     * Get the operating system type of this client configuration set.
     * 
     * @return the operatingSystemType
     */
    public String getOperatingSystemType();
    
    /**
     * Get the default release version of all the devices in this configuration.
     * 
     * @return the defaultReleaseVersion
     */
    
    public String getDefaultReleaseVersion();

    /**
     * Set the default release version of all the devices that use this ClientConfigurationSet.
     * @param defaultReleaseVersion
     */
    
    public void setDefaultReleaseVersion(String defaultReleaseVersion);

    /**
     * Set the device type of this client configuration set.
     * 
     * @param deviceType
     *            the deviceType
     * @throws PropertyValidationException
     */
    public void setDeviceType(IDeviceTypeKey deviceType) throws PropertyValidationException;

    /**
     * Get the device type of this client configuration set.
     * 
     * @return the deviceType
     */
    public IDeviceTypeKey getDeviceType(); 

    /**
     * Set the properties of this client configuration set.
     * 
     * @param properties
     *            the properties
     * @throws PropertyValidationException
     */
    public void setProperties(Map<String, String> properties) throws PropertyValidationException;

    /**
     * Get the properties of this client configuration set.
     * 
     * @return the properties
     */
    public Map<String, String> getProperties();
    
    /**
     * Get the properties of this client configuration set as an array to support Jaxb.
     *
     * @return the properties as a MapEntryArray
     */
    public Object[] getPropertiesMapEntryArray();
    
    /**
     * Set the source key for the properties of this configuration set. i.e could be Store,
     * ClientConfigurationSet, DeviceType etc.
     * 
     * @param propertySourceKey
     *            the property source key
     * @throws PropertyValidationException
     */
    public void setPropertySourceKey(IEntityKey propertySourceKey) throws PropertyValidationException;
    
    /**
     * Get the property source for this client configuration set.
     * 
     * @return the property source key
     */
    public IEntityKey getPropertySourceKey();              
}
