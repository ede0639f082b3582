package com.lorvemex.mfc.countryCode;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.mfc.province.IProvince;

import java.util.Date;
import java.util.List;

/**
 * ICountry codes defines a specific country 
 * See  ICountryCodeKey, ICountryCodeServer
 *
 */
public interface ICountryCode extends IKeyedEntity<ICountryCodeKey>
{
    /**
     * The property name for the countryId. Used typically when building
     * list criteria.
     */
    public static final String PROPERTY_COUNTRY_ID = "countryId"; 
     
    /**
     * Sets the lastUpdated property.
     *
     * @param lastUpdated
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setLastUpdated(Date lastUpdated)
        throws PropertyValidationException;

    /**
     * Gets the current lastUpdated.
     *
     * @return The current value.
     */
    Date getLastUpdated();

    /**
     * Sets the countryId property.
     *
     * @param countryId
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setCountryId(String countryId)
        throws PropertyValidationException;

    /**
     * Gets the current countryId.
     *
     * @return The current value.
     */
    String getCountryId();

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
     * Sets the listOrder property.
     *
     * @param listOrder
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setListOrder(int listOrder)
        throws PropertyValidationException;

    /**
     * Gets the current listOrder.
     *
     * @return The current value.
     */
    int getListOrder();

    /**
     * Sets the isoCountryCode property.
     *
     * @param isoCountryCode
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setISOCountryCode(String isoCountryCode)
        throws PropertyValidationException;

    /**
     * Gets the current isoCountryCode.
     *
     * @return The current value.
     */
    String getISOCountryCode();

    /**
     * Sets the addressLookupEnabled property.
     *
     * @param addressLookupEnabled
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setAddressLookupEnabled(boolean addressLookupEnabled)
      throws PropertyValidationException;

    /**
     * Gets the current addressLookupEnabled.
     *
     * @return The current value.
     */
    boolean getAddressLookupEnabled();

    /**
     * Sets the provinces property.
     *
     * @param provinces
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setProvinces(List<IProvince> provinces)
        throws PropertyValidationException;

    /**
     * Gets the current provinces.
     *
     * @return The current value, which can be null.
     */
    List<IProvince> getProvinces();

    /**
     * Sets the allowEntryOfProvince property.
     *
     * @param allowEntryOfProvince
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setAllowEntryOfProvince(boolean allowEntryOfProvince)
        throws PropertyValidationException;

    /**
     * Gets the current allowEntryOfProvince.
     *
     * @return The current value.
     */
    boolean getAllowEntryOfProvince();

    /**
     * 
     * Sets the callingCodes property.
     * 
     * @param callingCodes
     *            The value to save.
     */
    void setCallingCodes(List<ICountryCallingCode> callingCodes);

    /**
     * Gets the current callingCodes.
     *
     * @return The current value, which can be null.
     */
    List<ICountryCallingCode> getCallingCodes();

    /**
     * Sets the eligibleForTaxFree property.
     *
     * @param eligibleForTaxFree
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setEligibleForTaxFree(boolean eligibleForTaxFree)
        throws PropertyValidationException;

    /**
     * Gets the current eligibleForTaxFree.
     *
     * @return The current value.
     */
    boolean getEligibleForTaxFree();
   
    /**
     * Sets the requirePostcode property.
     * 
     * @param requirePostcode
     *            The value to save.
     */
    void setRequirePostcode(boolean requirePostcode);

    /**
     * Gets the current requirePostcode.
     *
     * @return The current value.
     */
    boolean getRequirePostcode();
}
