package com.lorvemex.mfc.deviceAssociation;

import com.lorvemex.core.servers.IServer;
import com.lorvemex.mfc.device.IDeviceKey;

import java.util.List;

/**
 * This server adds a lookup returning the keys of associations filtered by from device and type.
 */
public interface IDeviceAssociationServer extends IServer<IDeviceAssociationKey, IDeviceAssociation>
{

    /**
     * Returns a list of the DeviceAssociationKeys for the given fromDevice, matching the given type
     * 
     * @param fromDeviceKey the key of the device to search on
     * @param associationType the type of the associations to filter on (this can be null to search for all types)
     */
    public List<IDeviceAssociationKey> getAssociations(IDeviceKey fromDeviceKey, String associationType);

}
