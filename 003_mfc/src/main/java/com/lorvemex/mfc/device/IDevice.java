/*
 * Contract for a device entity keyed by IDeviceKey. It holds the device id, name, type, host name,
 * an in-use flag, a location key, notes, an IDataSource, a roaming flag, and HTTP and RMI port
 * numbers. Every setter declares PropertyValidationException. The device type is held as a plain
 * String, not as a device type key.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.location.ILocationKey;

public interface IDevice extends IKeyedEntity<IDeviceKey> {

    public static final String PROPERTY_DEVICE_ID = "deviceId";
    public static final String PROPERTY_DEVICE_NAME = "deviceName";
    public static final String PROPERTY_DEVICE_NOT_IN_USE = "deviceNotInUse";
    public static final String PROPERTY_DEVICE_TYPE = "deviceType";
    public static final String PROPERTY_HOST_NAME = "hostName";
    /**
     * Unlike the other constants, this name is a dotted path: it reaches the locationId inside the
     * ILocationKey that getLocationKey returns, rather than naming a direct property of the
     * device.
     */
    public static final String PROPERTY_LOCATION_ID = "locationKey.locationId";

    public void setDeviceId(String deviceId) throws PropertyValidationException;

    public String getDeviceId();

    public void setDeviceName(String deviceName) throws PropertyValidationException;

    public String getDeviceName();

    /**
     * This flag is negative: true marks the device as not in use.
     */
    public void setDeviceNotInUse(boolean deviceNotInUse) throws PropertyValidationException;

    public boolean getDeviceNotInUse();

    public void setDeviceType(String deviceType) throws PropertyValidationException;

    public String getDeviceType();

    public void setHostName(String hostName) throws PropertyValidationException;

    public String getHostName();

    public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;

    public ILocationKey getLocationKey();

    public void setNotes(String notes) throws PropertyValidationException;

    public String getNotes();

    public void setDataSource(IDataSource dataSource) throws PropertyValidationException;

    public IDataSource getDataSource();

    public void setAllowRoaming(boolean allowRoaming) throws PropertyValidationException;

    public boolean getAllowRoaming();

    /**
     * The port is a plain int, and the interface itself sets no range on it. Any check would come
     * from the implementation, through the declared PropertyValidationException.
     */
    public void setHttpPort(int httpPort) throws PropertyValidationException;

    public int getHttpPort();

    public void setRmiPort(int rmiPort) throws PropertyValidationException;

    public int getRmiPort();

}
