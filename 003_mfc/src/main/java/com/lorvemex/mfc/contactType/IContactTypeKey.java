package com.lorvemex.mfc.contactType;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A key to retrieve contactType objects.
 */

public interface IContactTypeKey extends IEntityKey
{

   /**
    *  The contactTypeId property name.
    *<br><br>
    */
    static final String PROPERTY_CONTACT_TYPE_ID =
        IContactType.PROPERTY_CONTACT_TYPE_ID;

    /**
     * Gets the current contactTypeId.
     *
     * @return The current value.
     */
    String getContactTypeId();


    /**
     * Sets the contactTypeId property.
     *
     * @param contactTypeId
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setContactTypeId(String contactTypeId)
        throws PropertyValidationException;

}
