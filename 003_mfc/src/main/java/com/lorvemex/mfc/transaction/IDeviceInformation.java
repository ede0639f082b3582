package com.lorvemex.mfc.transaction;

import com.lorvemex.core.entities.IEntity;

/**
 * An entity for representing device information
 */
public interface IDeviceInformation extends IEntity
{
    /**
     *Set the device id
     *
     * @param sibDeviceId the device id
     */
    public void setDeviceId(String sibDeviceId);

    /**
     *Get the device id
     *
     * @return the device id
     */
    public String getDeviceId();

    /**
     *Set the type of device
     *
     * @param type the type of device(POS/Printer/etc)
     */
    public void setType(String type);

    /**
     *Get the type of device
     *
     * @return the type of device(POS/Printer/etc)
     */
    public String getType();

    /**
     *Set the state of the device(offline/online)
     *
     * @param state the state of the device(offline/online)
     */
    public void setState(String state);

    /**
     *Get the state of the device(offline/online)
     *
     * @return the state of the device(offline/online)
     */
    public String getState();
}
