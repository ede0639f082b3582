package com.lorvemex.mfc.contactType;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;

import java.util.Date;

/**
 * IContactType objects are simple objects that are
 * basically codes.
 */

public interface IContactType extends IKeyedEntity<IContactTypeKey>
{
    /**
     * For email contacts 
     */
    static final String CONTACT_TYPE_EMAIL = "EMAIL";

    /**
     * For customer information
     */
    static final String CONTACT_TYPE_ADDRESS = "ADDRESS";

    /**
     * For customer information
     */
    static final String CONTACT_TYPE_PHONE = "PHONE";

    /**
     * For customer information
     */
    static final String CONTACT_TYPE_CUSTOMER_EMAIL = "CUSTOMER_EMAIL";

    /**
     * For customer information
     */
    static final String CONTACT_TYPE_CUSTOMER_ADDRESS = "CUSTOMER_ADDRESS";

    /**
     * For customer information
     */
    static final String CONTACT_TYPE_CUSTOMER_PHONE = "CUSTOMER_PHONE";

    /**
     * For contact methods and contact history
     */
    static final String CONTACT_TYPE_CONTACT_METHOD = "CONTACT_METHOD";

    /**
     * For contact tasks
     */
    static final String CONTACT_TYPE_CONTACT_TASK = "CONTACT_TASK";

    /**
     * For contact history only
     */
    static final String CONTACT_TYPE_CONTACT_HISTORY = "CONTACT_HISTORY";

    /**
     * For customer appointments
     */
    static final String CONTACT_TYPE_CUSTOMER_APPOINTMENT = "CUSTOMER_APPOINTMENT";

    /**
     * For email contacts
     */
    static final String CONTACT_TYPE_EMAIL_CONTACT = "EMAIL_CONTACT";

    /**
     * For phone contacts
     */
    static final String CONTACT_TYPE_PHONE_CONTACT = "PHONE_CONTACT";

    /**
     * For invitations
     */
    static final String CONTACT_TYPE_INVITATION = "INVITATION";

    /**
     * For sale reminders and feedback
     */
     static final String CONTACT_TYPE_SALE = "SALE";

    /**
     * For registration
     */
    static final String CONTACT_TYPE_REGISTRATION = "REGISTRATION";

    /**
     * The property name for the contactTypeId. Used typically when building
     * list criteria.
     *<br><br>
     */
    public static final String PROPERTY_CONTACT_TYPE_ID = "contactTypeId";

   /**
    * The property name for the type, used for internal
    * types such as EMAIL_CONTACT.
    *<br><br>
    */
    public static final String PROPERTY_TYPE = "type";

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

    /**
     * Gets the current contactTypeId.
     *
     * @return The current value.
     */
    String getContactTypeId();

    /**
     * Sets the description property.
     *
     * @param description
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setDescription(ILocaleStrings description)
        throws PropertyValidationException;

    /**
     * Gets the current description.
     *
     * @return The current value.
     */
    ILocaleStrings getDescription();

    /**
     * Sets the lastUpdated property.
     *
     * @param lastUpdated The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setLastUpdated(Date lastUpdated)
        throws PropertyValidationException;

    /**
     * Gets the current lastUpdated.
     *
     * @return java.util.Date.
     */
    Date getLastUpdated();

    /**
     * Sets the type property.
     *
     * @param type
     *
     * @exception PropertyValidationException
     *
     *<br><br>
     */
    void setType(String type)
        throws PropertyValidationException;

    /**
     * Gets the current value of the {@link #setType(String) type} property.
     *
     *@return
     *<br><br>
     */
    String getType();

}
