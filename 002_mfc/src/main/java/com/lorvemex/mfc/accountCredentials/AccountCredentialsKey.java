/*
 * Identifies one credentials record by credentials id, location key and optional device key, and
 * is the type that AccountCredentials.getKey builds. All three fields are XmlTransient; on the XML
 * side only locationId is bound, as an attribute through its getter and setter. getPrimaryId and
 * setPrimaryId map the base class's primary id onto accountCredentialsId. The key setters call
 * markDirty when they change a value, but setLocationId replaces the location without doing so.
 */
package com.lorvemex.mfc.accountCredentials;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(value=XmlAccessType.FIELD)
@XmlType(name="AccountCredentialsKey",namespace="http://www.lorvemex.com/retail" )
@XmlRootElement(name="accountCredentialsKey", namespace="http://www.lorvemex.com/retail")
public class AccountCredentialsKey extends BaseEntityKey implements IAccountCredentialsKey
{
    private static final long serialVersionUID = 1L; // Stores the serial version for this object to enable versioning
       
    // Entity constants
    public static final String ENTITY_NAME = "accountCredentialsKey";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.AccountCredentialsKey";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IAccountCredentialsKey.class.getName());
    
    @XmlTransient
    private String accountCredentialsId = null;
    
    @XmlTransient
    private ILocationKey locationKey = new LocationKey();
    
    @XmlTransient
    private IDeviceKey deviceKey = null;

    /**
     * No-arg Constructor
     */
    public AccountCredentialsKey()
    {
    }
    
    public AccountCredentialsKey(String accountCredentialsId, ILocationKey locationKey)
    {
        // This delegates with a null device key, so the key keeps no device until one is set or
        // getDeviceKey creates a default.
        this(accountCredentialsId, locationKey, null);   
    }
    
    public AccountCredentialsKey(String accountCredentialsId, ILocationKey locationKey, IDeviceKey deviceKey)
    {
        this.accountCredentialsId = accountCredentialsId;
        // A device key is kept only when a location key is also given. With a null location, the
        // default empty LocationKey stays in place and the device key argument is dropped.
        if (locationKey != null) {
            this.locationKey = locationKey;
            if (deviceKey != null) {
                this.deviceKey = deviceKey;
            }
        }
    }
    
    // Entity Information  

    public QName getKeyedEntityQName() {
        return AccountCredentials.ENTITY_QNAME;
    }

    @Required
    @Key
    @ValidateString(maxLength=AccountCredentials.MAX_ACCOUNT_CREDENTIALS_ID_LENGTH, minLength=1)
    public void setAccountCredentialsId(String accountCredentialsId) throws PropertyValidationException
    {
        this.accountCredentialsId = accountCredentialsId;
        // markDirty runs after every assignment, including null or an unchanged value.
        markDirty();
    }

    @Override
    public String getAccountCredentialsId()
    {
        // Unlike the entity's getter, this returns the raw value, which may be null.
        return accountCredentialsId;
    }

    @Key
    public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException
    {
        // A null argument is ignored, leaving both the current key and the dirty state as they
        // were.
        if(locationKey != null) {
            markDirty();
            this.locationKey = locationKey;
        }
    }

    @XmlAttribute
    public String getLocationId() {
        // This yields the nested location id, or an empty string when no location key is held.
        return (locationKey == null) ? "" : locationKey.getLocationId();
    }

    public void setLocationId(String locationId) {
        // A new LocationKey is built from the bare id and replaces the old one without calling
        // markDirty.
        this.locationKey = new LocationKey(locationId);
    }

    @Override
    public ILocationKey getLocationKey() {
        // The default LocationKey is not stored, so edits made to it are lost.
        return (locationKey == null) ? new LocationKey() : locationKey;
    }

    @Override
    public IDeviceKey getDeviceKey() {
        if (deviceKey == null)
        {
            // The default is stored, so later calls return the same DeviceKey instance.
            deviceKey = new DeviceKey();
        }
        return deviceKey;
    }
    
    public void setDeviceKey(IDeviceKey deviceKey) {
        if(deviceKey != null) {
            markDirty();
            this.deviceKey = deviceKey;
        }
    }
    
    /**
     * Returns an array of components used in the 
     * creation of the key indexed by columnName.
     * 
     * @return String[][]
     */
    public String[][] getComponents() {
        // The single accountCredentialsId pair is concatenated with the location key's own
        // components; the device key contributes nothing. locationKey is dereferenced without a
        // null check, so it must be set.
        String[][] components = {
               
                     {"accountCredentialsId", accountCredentialsId}};
                    
        return StringUtils.concatenateStringArrays(components, locationKey.getComponents());
    }

    public QName getEntityQName()
    {
       return ENTITY_QNAME;
    }

    /**
     * The base class's primary id is this key's credentials id.
     */
    protected String getPrimaryId() {
        return getAccountCredentialsId();
    }

    protected void setPrimaryId(String primaryId) throws PropertyValidationException {
        // This goes through the validated setter, so markDirty runs here as well.
        this.setAccountCredentialsId(primaryId);
    }

}
