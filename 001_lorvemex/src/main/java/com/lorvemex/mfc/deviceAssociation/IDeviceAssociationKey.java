package com.lorvemex.mfc.deviceAssociation;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * This key holds the three values that identify one association: the from device, the to device
 * and the type. Its property constants match those of IDeviceAssociation, so an entity and its key
 * use the same property names.
 */
public interface IDeviceAssociationKey extends IEntityKey
{

    /** A reference to keep track of the property: fromDeviceId */
    String PROPERTY_FROM_DEVICE_ID = "fromDeviceId";

    /** A reference to keep track of the property: toDeviceId */
    String PROPERTY_TO_DEVICE_ID = "toDeviceId";

    /** A reference to keep track of the property: type */
    String PROPERTY_TYPE = "type";

    /**
     * Sets fromDeviceId of the device associated From.
     * 
     * @param fromDeviceId value to set
     * @throws PropertyValidationException
     */
    void setFromDeviceId(String fromDeviceId) throws PropertyValidationException;

    /**
     * Gets the fromDeviceId of the device associated from.
     * 
     * @return fromDeviceId
     */
    String getFromDeviceId();

    /**
     * Sets the toDeviceId of the device associated To.
     * 
     * @param toDeviceId value to set
     * @throws PropertyValidationException
     */
    void setToDeviceId(String toDeviceId) throws PropertyValidationException;

    /**
     * Gets the toDeviceId of the device associated To.
     * 
     * @return toDeviceId
     */
    String getToDeviceId();

    /**
     * Sets the type of the device association. This could be any value such as: 'primary', 'secondary' etc.
     * 
     * @param type value to set
     * @throws PropertyValidationException
     */
    void setType(String type) throws PropertyValidationException;

    /**
     * Gets the type of the device association.
     * 
     * @return type
     */
    String getType();
}
