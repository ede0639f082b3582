/*
 * Holds named data-type descriptors for the device domain. Each descriptor pairs a name string
 * with the Java class name of the value it describes.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.List;

/**
 * Class DeviceDataTypes describes a static list of data types used within  
 * the Device domain.
 *
 * @see ApplicationProcessDataType
 */
public class DeviceDataTypes
{
    public static final String DEVICE_ID_DATA_NAME = "lorvemex.mfc.DeviceId";
    /**
     * Describes a device id carried as a plain String.
     */
    public static final IApplicationProcessDataType DEVICE_ID_DATA = 
        new ApplicationProcessDataType(DEVICE_ID_DATA_NAME, String.class.getName());
    
    public static final String DEVICE_KEY_DATA_NAME = "lorvemex.mfc.DeviceKey";
    /**
     * Uses the same name string and interface as DeviceKey.ENTITY_DATA_TYPE, so both constants
     * describe the same data.
     */
    public static final IApplicationProcessDataType DEVICE_KEY_DATA = 
        new ApplicationProcessDataType(DEVICE_KEY_DATA_NAME, IDeviceKey.class.getName());
    
    public static final String DEVICE_DATA_NAME = "lorvemex.mfc.Device";
    public static final IApplicationProcessDataType DEVICE_DATA = 
        new ApplicationProcessDataType(DEVICE_DATA_NAME, IDevice.class.getName());
    
    public static final String DEVICE_LIST_DATA_NAME = "lorvemex.mfc.DeviceList";
    /**
     * Records only the raw List class name, so the element type of the list is not part of the
     * descriptor.
     */
    public static final IApplicationProcessDataType DEVICE_LIST_DATA = 
        new ApplicationProcessDataType(DEVICE_LIST_DATA_NAME, List.class.getName());
}
