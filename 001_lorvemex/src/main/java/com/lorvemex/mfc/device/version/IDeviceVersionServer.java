package com.lorvemex.mfc.device.version;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * Manipulates device versions in the database
 */
public interface IDeviceVersionServer extends IServer<IDeviceVersionKey,IDeviceVersion>
{
    /**
     * Loads a list of device versions given the Device ID
     * @param deviceId the device ID
     * @return the device versions for the device
     * @throws DatabaseException
     */
    List<IDeviceVersion> loadDeviceVersions(String deviceId) throws DatabaseException;
    
    /**
     * Loads a list of the latest device versions for a given Device ID
     * @param deviceId the device ID
     * @return the latest device version per application for the device
     * @throws DatabaseException
     */
    List<IDeviceVersion> loadLatestDeviceVersions(String deviceId) throws DatabaseException;
}
