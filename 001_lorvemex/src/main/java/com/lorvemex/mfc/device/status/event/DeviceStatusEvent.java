package com.lorvemex.mfc.device.status.event;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.WrappedArrayListAdapter;
import com.lorvemex.core.sequenceNumber.status.ISequenceNumberStatus;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.xml.AnyTypeAdapter;
import com.lorvemex.core.xml.LorvemexXmlElementGenerationInfo;
import com.lorvemex.mfc.device.status.IDeviceStatus;
import com.lorvemex.mfc.systemEvent.SystemEvent;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This class represents a device status update.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceStatusEvent", namespace = "http://www.lorvemex.com/retail", propOrder = {
        "latestSequenceNumbers",
        "latestTransactionNumber",
        "deviceStatus",
        "lockedByUserKey",
})
@XmlRootElement(name = "deviceStatusEvent", namespace = "http://www.lorvemex.com/retail")
public class DeviceStatusEvent extends SystemEvent implements IDeviceStatusEvent {

    private static final long serialVersionUID = 1L;

    // ********************
    // CONSTANTS
    // ********************

    public static final String ENTITY_NAME = "deviceStatusEvent";
    // The third argument is the prefix "retail", the same one package-info declares for this
    // namespace.
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
            "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.device.StatusEvent";
    // Binds the data type name to the interface name, not this class, so process data is typed by
    // IDeviceStatusEvent.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
            ENTITY_DATA_TYPE_NAME, IDeviceStatusEvent.class.getName());

    // ********************
    // ATTRIBUTES
    // ********************

    /**
     * The current status of the device.
     */
    @XmlJavaTypeAdapter(AnyTypeAdapter.class)
    @LorvemexXmlElementGenerationInfo
    private IDeviceStatus deviceStatus = null;
    /**
     * The most recent transaction number for the device.
     */
    private Long latestTransactionNumber = null;
    /**
     * The most recent sequence numbers for the device.
     */
    @XmlElement(name = "latestSequenceNumbers")
    @XmlJavaTypeAdapter(WrappedArrayListAdapter.class)
    @LorvemexXmlElementGenerationInfo
    private List<ISequenceNumberStatus> latestSequenceNumbers = new ArrayList<ISequenceNumberStatus>();
    /**
     * Key of the user locked into the Retail application at this device.
     */
    @XmlElement(name = "lockedByUserId", type = UserKey.class)
    private IUserKey lockedByUserKey = null;

    // ********************
    // CONSTRUCTORS
    // ********************

    /**
     * Default constructor required for JAXB.
     */
    public DeviceStatusEvent() {
    }

    /**
     * Creates a new device status event using the values in the supplied event.
     * 
     * @param other
     *            the event to copy from.
     */
    public DeviceStatusEvent(final IDeviceStatusEvent other) {
        // Copies references only. The sequence number list is kept as the source returns it and is
        // not copied here.
        super(other);
        deviceStatus = other.getDeviceStatus();
        // The getter returns a primitive, so the copy always holds a number and never null; a
        // source with no number gives 0.
        latestTransactionNumber = other.getLatestTransactionNumber();
        latestSequenceNumbers = other.getLatestSequenceNumbers();
        lockedByUserKey = other.getLockedByUserKey();
    }

    // ********************
    // METHODS
    // ********************

    /**
     * Sets the object that represents the device status.
     * 
     * @param status
     *            the device status object
     */
    @Override
    @Required
    public void setDeviceStatus(final IDeviceStatus status) throws PropertyValidationException {
        // The body stores the value as given, null included; any check comes from the annotation.
        deviceStatus = status;
    }

    /**
     * Returns the device status object.
     * 
     * @return a device status object
     */
    @Override
    public IDeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Sets the latest transaction number for a device.
     * 
     * @param latestTransactionNumber
     *            the latest transaction number
     */
    @Override
    public void setLatestTransactionNumber(final long latestTransactionNumber) throws PropertyValidationException {
        // The parameter is primitive, so this setter can never put the field back to null.
        this.latestTransactionNumber = latestTransactionNumber;
    }

    /**
     * Indicates the latest transaction number for a device.
     * 
     * @return the latest transaction number
     */
    @Override
    public long getLatestTransactionNumber() {
        // Null means the number was never set and reads as 0, so callers cannot tell it apart from
        // a real 0.
        return latestTransactionNumber == null ? 0L : latestTransactionNumber;
    }

    /**
     * Sets the latest sequence numbers for a device.
     * 
     * @param latestSequenceNumbers
     *            a list containing the latest sequence numbers
     */
    @Override
    public void setLatestSequenceNumbers(final List<ISequenceNumberStatus> latestSequenceNumbers)
            throws PropertyValidationException {
        // Null is accepted and replaces the empty list the field starts with, so the getter can
        // then return null.
        this.latestSequenceNumbers = latestSequenceNumbers;
    }

    /**
     * Returns a list of latest sequence numbers for a device.
     * 
     * @return a list of the latest device sequence numbers
     */
    @Override
    public List<ISequenceNumberStatus> getLatestSequenceNumbers() {
        return latestSequenceNumbers;
    }

    /**
     * Sets the key of the user locked into the Retail application at this device.
     * 
     * @param lockedByUserKey
     *            Key of the user locked into the Retail application at this device
     */
    @Override
    public void setLockedByUserKey(final IUserKey lockedByUserKey) {
        // This is marshalled as element lockedByUserId, not under the field name, and is bound as
        // the UserKey type.
        this.lockedByUserKey = lockedByUserKey;
    }

    /**
     * Returns the key of the user locked into the Retail application at this device.
     * 
     * @return Key of the user locked into the Retail application at this device
     */
    @Override
    public IUserKey getLockedByUserKey() {
        return lockedByUserKey;
    }

    public IApplicationProcessDataType getEntityDataType() {
        return ENTITY_DATA_TYPE;
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
