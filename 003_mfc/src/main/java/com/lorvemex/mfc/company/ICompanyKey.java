package com.lorvemex.mfc.company;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A key to retrieve company objects.
 */

public interface ICompanyKey extends IEntityKey
{
    /**
     * Aliases the ICompany constant so the key and the entity always name the property the same
     * way. Change the value only in ICompany.
     */
    public static final String PROPERTY_COMPANY_ID =
        ICompany.PROPERTY_COMPANY_ID;

    /**
     * Sets the companyId property.
     *
     * @param companyId
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setCompanyId(String companyId)
        throws PropertyValidationException;

    /**
     * Gets the current companyId.
     *
     * @return The current value.
     */
    String getCompanyId();

}
