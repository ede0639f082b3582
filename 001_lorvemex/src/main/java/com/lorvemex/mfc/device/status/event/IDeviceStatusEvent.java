package com.lorvemex.mfc.device.status.event;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.sequenceNumber.status.ISequenceNumberStatus;
import com.lorvemex.mfc.device.status.IDeviceStatus;
import com.lorvemex.mfc.systemEvent.ISystemEvent;
import com.lorvemex.mfc.user.IUserKey;

import java.util.List;

/**
 * A status update event for a device.
 */
public interface IDeviceStatusEvent extends ISystemEvent {

    /**
     * Sets the object that represents the device status.
     * 
     * @param status
     *            the device status object
     */
    public void setDeviceStatus(final IDeviceStatus status) throws PropertyValidationException;

    /**
     * Returns the device status object.
     * 
     * @return a device status object
     */
    public IDeviceStatus getDeviceStatus();

    /**
     * Sets the latest transaction number for a device.
     * 
     * @param latestTransactionNumber
     *            the latest transaction number
     */
    public void setLatestTransactionNumber(final long latestTransactionNumber)
            throws PropertyValidationException;

    /**
     * Indicates the latest transaction number for a device.
     * 
     * @return the latest transaction number
     */
    public long getLatestTransactionNumber();

    /**
     * Sets the latest sequence numbers for a device.
     * 
     * @param latestSequenceNumbers
     *            a list containing the latest sequence numbers
     */
    public void setLatestSequenceNumbers(
            final List<ISequenceNumberStatus> latestSequenceNumbers) throws PropertyValidationException;

    /**
     * Returns a list of latest sequence numbers for a device.
     * 
     * @return a list of the latest device sequence numbers
     */
    public List<ISequenceNumberStatus> getLatestSequenceNumbers();

    /**
     * Sets the key of the user locked into the Retail application at this device.
     * 
     * @param lockedByUserKey Key of the user locked into the Retail application at this device
     */
    public void setLockedByUserKey(final IUserKey lockedByUserKey);

    /**
     * Returns the key of the user locked into the Retail application at this device.
     * 
     * @return Key of the user locked into the Retail application at this device
     */
    public IUserKey getLockedByUserKey();
}
