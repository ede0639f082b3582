package com.lorvemex.mfc.deviceAssociation;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A device association is keyed by IDeviceAssociationKey and carries a last-updated timestamp. The
 * property constants match the field names used in the XML property order, so renaming one means
 * renaming both.
 */
public interface IDeviceAssociation extends IKeyedEntity<IDeviceAssociationKey>, ITimestampedEntity
{

    /** A reference to keep track of the property: fromDeviceId */
    String PROPERTY_FROM_DEVICE_ID = "fromDeviceId";

    /** A reference to keep track of the property: toDeviceId */
    String PROPERTY_TO_DEVICE_ID = "toDeviceId";

    /** A reference to keep track of the property: type */
    String PROPERTY_TYPE = "type";

    /** A reference to keep track of the property: lastUpdated */
    String PROPERTY_LAST_UPDATED = "lastUpdated";

    /**
     * Sets fromDeviceId of the device associated from.
     * 
     * @param fromDeviceId value to set
     * @throws PropertyValidationException
     */
    void setFromDeviceId(String fromDeviceId) throws PropertyValidationException;

    /**
     * Gets fromDeviceId of the device associated from.
     * 
     * @return fromDeviceId
     */
    String getFromDeviceId();

    /**
     * Sets the toDeviceId of the device associated to.
     * 
     * @param toDeviceId value to set
     * @throws PropertyValidationException
     */
    void setToDeviceId(String toDeviceId) throws PropertyValidationException;

    /**
     * Gets the toDeviceId of the device associated to.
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
