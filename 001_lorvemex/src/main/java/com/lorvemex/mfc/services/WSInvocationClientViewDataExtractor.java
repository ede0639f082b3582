/*
 * Pulls the user id, user PIN, device id and location id out of process view data for a
 * web-service invocation. Each getter returns null when the data object is null, the entry is
 * absent, or the stored value has an unexpected type. Most getters log when no value is resolved.
 * The location entry is looked up through a data type declared in this class.
 */
package com.lorvemex.mfc.services;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.webService.IWSInvocationClientViewDataExtractor;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.location.ILocation;

public class WSInvocationClientViewDataExtractor implements IWSInvocationClientViewDataExtractor {

    private static final Logger logger =
            Logger.getLogger(WSInvocationClientViewDataExtractor.class);

    public static final String LOCATION_DATA_NAME = "lorvemex.mfc.Location";
    /**
     * Pairs the name with ILocation.class; getLocationId looks up the location entry by this key,
     * so other code must store the location under the same type.
     */
    public static final IApplicationProcessDataType LOCATION_DATA =
            new ApplicationProcessDataType(LOCATION_DATA_NAME, ILocation.class);

    @Override
    public String getUserId(IApplicationProcessData processViewData) {
        String userId = null;

        // A null data object returns null at once, before the failure log below, so this case is
        // never logged.
        if (processViewData == null) {
            return userId;
        }

        //use user data from process
        if (processViewData.containsNotNullData(CoreUIDataTypes.USER_DATA)) {

            Object userData = processViewData.get(CoreUIDataTypes.USER_DATA);

            // The instanceof check guards the cast: a user entry of any other type leaves userId
            // null and falls through to the failure log.
            if (userData instanceof ISignedOnUser) {
                ISignedOnUser sou =
                    (ISignedOnUser) processViewData.get(CoreUIDataTypes.USER_DATA);

                if (sou != null) {
                    userId = sou.getUserId();
                }

            }
        }

        // StringUtils.isEmpty covers both a null id and a user whose id is empty.
        if (StringUtils.isEmpty(userId)) {
            logger.log(300, "Failed resolve user id from process view data");
        }

        return userId;
    }

    @Override
    public String getUserPin(IApplicationProcessData processViewData) {

        String userPin = null;

        if (processViewData == null) {
            return userPin;
        }

        //use user PIN data from process
        if (processViewData.containsNotNullData(CoreUIDataTypes.USER_PIN_DATA)) {

            Object userPinData = processViewData.get(CoreUIDataTypes.USER_PIN_DATA);

            // The PIN is accepted only when it is stored as a String; any other type is treated as
            // unresolved.
            if (userPinData instanceof String) {

                userPin = (String) processViewData.get(CoreUIDataTypes.USER_PIN_DATA);
            }
        }

        if (StringUtils.isEmpty(userPin)) {
            logger.log(300, "Failed resolve User PIN from process view data");
        }

        return userPin;
    }

    @Override
    public String getDeviceId(IApplicationProcessData processViewData) {

        String deviceId = null;

        if (processViewData == null) {
            return deviceId;
        }

        IDevice device = null;
        try {

            //try to use device data from process
            if (processViewData.containsNotNullData(DeviceDataTypes.DEVICE_DATA)) {

                // Unlike get, getData declares NoApplicationDataElementException; that exception
                // is caught below, logged, and then also triggers the failure log because deviceId
                // stays null.
                device = (IDevice) processViewData
                    .getData(DeviceDataTypes.DEVICE_DATA);

                //use device data
                if (device != null) {
                    deviceId = device.getDeviceId();
                }

            }

        }
        catch (NoApplicationDataElementException ex) {
            logger.log(1000, "Cannot find device data ", ex);
        }

        if (StringUtils.isEmpty(deviceId)) {

            logger.log(300, "Failed resolve device id from process view data");

        }

        return deviceId;
    }

    @Override
    public String getLocationId(IApplicationProcessData processViewData) {

        String locationId = null;

        // Unlike the other getters, this one logs only when the data is null or the entry is
        // absent. A caught lookup exception, or a location whose id is null, returns null without
        // any log.
        if (processViewData != null &&
            processViewData.containsNotNullData(LOCATION_DATA) != false) {
            try {
                ILocation location = (ILocation) processViewData.getData(LOCATION_DATA);
                if (location != null) {
                    locationId = location.getLocationId();
                }
            }
            catch (NoApplicationDataElementException ex) {

            }
        }
        else {
            logger.log(800, "Failed resolve  location id process view data");
        }

        return locationId;
    }

}
