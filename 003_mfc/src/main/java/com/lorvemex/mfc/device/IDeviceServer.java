/*
 * Server for devices keyed by IDeviceKey, adding only filter name constants. FILTER_GROUP_ID has
 * no matching property among those IDevice declares.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.servers.IServer;

public interface IDeviceServer extends IServer<IDeviceKey, IDevice> {

    public static final String FILTER_DEVICE_ID = "DeviceId";
    public static final String FILTER_DEVICE_NAME = "DeviceName";
    public static final String FILTER_DEVICE_NOT_IN_USE = "DeviceNotInUse";
    public static final String FILTER_DEVICE_TYPE = "DeviceType";
    public static final String FILTER_GROUP_ID = "GroupId";
    public static final String FILTER_LOCATION_ID = "LocationId";

}
