package com.lorvemex.mfc.location;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.mfc.address.IAddressAndContact;
import com.lorvemex.mfc.countryCode.ICountryCodeKey;
import com.lorvemex.mfc.currency.ICurrencyKey;
import com.lorvemex.mfc.location.purge.IPurgeDetails;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Date;

/**
 * Common base interface shared between all types of locations.
 */
public interface ILocation
        extends IKeyedEntity<ILocationKey>
{
    /**
     * Property name for the {@link #getDescription() Description} property.
     */
    String PROPERTY_DESCRIPTION = "description";

    /**
     * Property name for the {@link #getRegionGroupKey() RegionGroupId} property.
     */
    String PROPERTY_GROUP_ID = "regionGroupKey.groupId";

    /**
     * Property name for the {@link #getRegionGroupKey() RegionGroupHierarchyId} property.
     */
    String PROPERTY_GROUP_HIERARCHY_ID = "regionGroupKey.groupHierarchyId";

    /**
     * Property Name for the {@link #getIsLive() Live} property.
     */
    String PROPERTY_IS_LIVE = "isLive";

    /**
     * Property name for the {@link #getLocationId() LocationId} property.
     */
    String PROPERTY_LOCATION_ID = "locationId";

    /**
     * Property name for the {@link #getLocationType() LocationType} property.
     */
    String PROPERTY_LOCATION_TYPE = "locationType";

    /**
     * Property name for the {@link #getPriceGroupKey() PriceGroupId} property.
     */
    String PROPERTY_PRICE_GROUP_ID = "priceGroupKey.groupId";

    /**
     * Property name for the {@link #getPriceGroupKey() PriceGroupHierarchyId} property.
     */
    String PROPERTY_PRICE_GROUP_HIERARCHY_ID = "priceGroupKey.groupHierarchyId";

    /**
     * Property name for the {@link #getPriceGroupKey() PriceGroupRegionId} property.
     */
    String PROPERTY_PRICE_GROUP_REGION_ID = "priceGroupKey.variantGroupId";

    /**
     * Property name for the {@link #getPriceGroupKey() PriceGroupRegionHierarchyId} property.
     */
    String PROPERTY_PRICE_GROUP_REGION_HIERARCHY_ID = "priceGroupKey.variantGroupHierarchyId";

    /**
     * Property name for the TemplateId property.
     */
    String PROPERTY_TEMPLATE_ID = "templateKey.templateId";

    /**
     * Property name for the {@link #getMmGroupHierarchyKey() MmGroupHierarchyKey} property.
     */
    String PROPERTY_MMG_HIERARCHY_ID = "mmGroupHierarchyId";

    /**
     * Property name for the {@link #getLocationAddress() LocationAddressId} property.
     */
    String PROPERTY_LOCATION_ADDRESS = "locationAddress";
    
    /**
     * Property name for the BranchNumber property.
     */
    String PROPERTY_BRANCH_NUMBER = "branchNumber";

    /**
     * Set the ISO currency code for the base currency that represents this country at this location.
     * 
     * @param baseCurrencyKey
     *        the ISO currency key of the base currency for this location.
     * @throws PropertyValidationException
     *         if the currency key is not valid.
     */
    void setBaseCurrencyKey(ICurrencyKey baseCurrencyKey)
            throws PropertyValidationException;

    /**
     * Get the ISO currency key of the base currency at this location.
     * 
     * @return a key which identifies the reference currency.
     */
    ICurrencyKey getBaseCurrencyKey();

    /**
     * Set the company id for this location.
     * 
     * @param companyId
     *        the identifier of the company associated with this location.
     * @throws PropertyValidationException
     *         if the value is not valid.
     */
    void setCompanyId(String companyId)
            throws PropertyValidationException;

    /**
     * Return the identifier of the company associated with this location.
     * 
     * @return the company id.
     */
    String getCompanyId();

    /**
     * Set the VAT registration number for this location.
     * 
     * @param vatNumber
     *        a String representing the VAT number.
     * @throws PropertyValidationException
     *         if the value is not valid.
     */
    void setVatNumber(String vatNumber)
            throws PropertyValidationException;

    /**
     * Return the VAT registration number for this location.
     * 
     * @return the VAT number.
     */
    String getVatNumber();

    /**
     * Sets the description of the Location.
     * 
     * @param description
     *        The description of the location.
     * @throws PropertyValidationException
     *         If the description is not valid.
     */
    void setDescription(String description)
            throws PropertyValidationException;
    
    /**
     * Gets the description of the location.
     * 
     * @return The description of the location.
     */
    String getDescription();

    /**
     * Sets the document printing code associated with this location.
     * 
     * @param documentCode
     *        a String representing the document printing code.
     * @throws PropertyValidationException
     *         if the value is not valid.
     */
    void setDocumentCode(String documentCode)
            throws PropertyValidationException;

    /**
     * Returns the document printing code for this location.
     * 
     * @return a String representing the document printing code.
     */
    String getDocumentCode();

    /**
     * Determine the allowed number of sign-on attempts before disabling the user or locking them out of the system for a
     * period of time as defined.
     * 
     * @param failedSignOnAttemptsAllowed
     *        the number of failed sign on attempts before action is taken.
     * @throws PropertyValidationException
     *         if the number of failed sign on attempts specified is not valid.
     */
    void setFailedSignOnAttemptsAllowed(int failedSignOnAttemptsAllowed)
            throws PropertyValidationException;

    /**
     * Get the number of failed sign on attempts before action is taken.
     * 
     * @return number of failed sign on attempts.
     */
    int getFailedSignOnAttemptsAllowed();

    /**
     * Determine the number of sign-on attempts before warnings are displayed.
     * 
     * @param failedSignOnAttemptsWarningCount
     *        the number of failed sign on attempts before warnings are displayed.
     * @throws PropertyValidationException
     *         if the number of failed sign on attempts specified is not valid.
     */
    void setFailedSignOnAttemptsWarningCount(int failedSignOnAttemptsWarningCount)
            throws PropertyValidationException;

    /**
     * Get the number of failed sign on attempts before warnings are displayed.
     * 
     * @return number of failed sign on attempts.
     */
    int getFailedSignOnAttemptsWarningCount();

    /**
     * Set the action to take if the incremental failed sign on attempts threshold is met.
     * 
     * @param failedSignOnAction
     *        a the FailedSignOnAction Enum.
     * @throws PropertyValidationException
     *         if the failed sign on action is not valid.
     */
    void setFailedSignOnAction(FailedSignOnAction failedSignOnAction)
            throws PropertyValidationException;

    /**
     * Get the action to take if the incremental failed sign on attempts threshold is met.
     * 
     * @return the failed sign on action.
     */
    FailedSignOnAction getFailedSignOnAction();

    /**
     * Set the number of days before a user account is disabled due to inactivity.
     * 
     * @param disableInactiveUserAccountDays
     *        number of days before the user account is disabled.
     * @throws PropertyValidationException
     *         if the number of days is not valid.
     */
    void setDisableInactiveUserAccountDays(int disableInactiveUserAccountDays)
            throws PropertyValidationException;

    /**
     * get the number of days that can pass before a user account is disabled if they do not log in.
     * 
     * @return number of days.
     */
    int getDisableInactiveUserAccountDays();

    /**
     * Set the locale associated with this location.
     * 
     * @param localeKey
     *        key of the locale.
     * @throws PropertyValidationException
     *         If an invalid locale was specified.
     */
    void setLocaleKey(ILocaleKey localeKey)
            throws PropertyValidationException;

    /**
     * Return the locale key associated with the location.
     * 
     * @return the locale key associated with the location.
     */
    ILocaleKey getLocaleKey();

    /**
     * Return the locale key defined for the location.
     * 
     * @return the locale key defined for the location.
     */
    ILocaleKey getDefinedLocaleKey();

    /**
     * Return the locale associated with the location.
     * 
     * @return the locale associated with the location.
     */
    ILocale getLocale();

    /**
     * Set the type of location.
     * 
     * @param locationType
     *        a String representing the type of location.
     * @throws PropertyValidationException
     *         if the LocationType is not valid.
     */
    void setLocationType(String locationType)
            throws PropertyValidationException;

    /**
     * Get the type of location.
     * 
     * @return a String representing the type of location.
     */
    String getLocationType();

    /**
     * Gets the location level email configuration settings.
     * 
     * @return the location email configuration settings
     */
    ILocationEmailConfiguration getEmailConfiguration();

    /**
     * Set the email configuration settings
     * 
     * @param emailConfiguration
     *        The email configuration settings
     * @throws PropertyValidationException
     *         If an invalid set of configurations is specified
     */
    void setEmailConfiguration(ILocationEmailConfiguration emailConfiguration)
            throws PropertyValidationException;

    /**
     * Set the date on which this location started its financial accounting time-line.
     * 
     * @param startDate
     *        the start date
     * @throws PropertyValidationException
     *         If an invalid date is specified
     */
    void setStartDate(Date startDate)
            throws PropertyValidationException;

    /**
     * Get the date on which this location started its financial accounting time-line.
     * 
     * @return the date on which this location started its financial accounting time-line.
     */
    Date getStartDate();

    /**
     * Set the support email address for this location.
     * 
     * @param supportEmailAddress
     *        The email address.
     * @throws PropertyValidationException
     *         if the support email address does not meet validation requirements.
     */
    void setSupportEmailAddress(String supportEmailAddress)
            throws PropertyValidationException;

    /**
     * Retrieves the support email address for this location.
     * 
     * @return The support email address.
     */
    String getSupportEmailAddress();

    /**
     * Set the user key of the system user for this location.
     * 
     * @param systemUserKey
     *        key of the system user.
     * @throws PropertyValidationException
     *         if the user key is not valid.
     */
    void setSystemUserKey(IUserKey systemUserKey)
            throws PropertyValidationException;

    /**
     * Returns the system user key.
     * 
     * @return key of the system user.
     */
    IUserKey getSystemUserKey();

    /**
     * Sets the AddressAndContact object referring to the location address.
     * 
     * @param locationAddress
     *        The address and contact details
     * @throws PropertyValidationException
     *         If an invalid address and contact is specified.
     */
    void setLocationAddress(IAddressAndContact locationAddress)
            throws PropertyValidationException;

    /**
     * Fetches the locations address.
     * 
     * @return the address and contact of the location
     */
    IAddressAndContact getLocationAddress();

    /**
     * Set the location Id.
     * 
     * @param locationId
     *        of the location.
     * @throws PropertyValidationException
     *         if the value is not valid.
     */
    void setLocationId(String locationId)
            throws PropertyValidationException;

    /**
     * Get the location Id.
     * 
     * @return locationId of the location.
     */
    String getLocationId();

    /**
     * Sets the purge details associated with this location.
     * 
     * @param purgeDetails
     *        the details of the purge operation.
     * @throws PropertyValidationException
     *         if the configuration is invalid.
     */
    void setPurgeDetails(IPurgeDetails purgeDetails)
            throws PropertyValidationException;

    /**
     * Gets the purge details associated with this location.
     * 
     * @return the details of the purge operation.
     */
    IPurgeDetails getPurgeDetails();

    /**
     * Set the key for the region group.
     * 
     * @param regionGroupKey
     *        the region group key.
     * @throws PropertyValidationException
     *         if the region group key is not valid
     */
    void setRegionGroupKey(IGroupKey regionGroupKey)
            throws PropertyValidationException;

    /**
     * Get the region group key the location belongs to.
     * 
     * @return the region group key.
     */
    IGroupKey getRegionGroupKey();

    /**
     * Retrieve the group key for the Default Menu group hierarchy.
     * 
     * @return the Default Menu group hierarchy key
     */
    IGroupKey getDefaultMenuGroupKey();

    /**
     * Set the key for the Default Menu group hierarchy.
     * 
     * @param defaultMenuGroupKey
     *        the Default Menu group hierarchy key
     * @throws PropertyValidationException
     *         If an invalid Default Menu Group key is specified
     */
    void setDefaultMenuGroupKey(IGroupKey defaultMenuGroupKey)
            throws PropertyValidationException;

    /**
     * Retrieve the group key for a menu.
     * 
     * @return the menu group key
     */
    IGroupKey getMenuGroupKey();

    /**
     * Set the key for the menu.
     * 
     * @param menuGroupKey
     *        the menu group key
     * @throws PropertyValidationException
     *         if the menu key is not valid.
     */
    void setMenuGroupKey(IGroupKey menuGroupKey)
            throws PropertyValidationException;

    /**
     * Retrieve the group key for a price group.
     * 
     * @return the price group key
     */
    IGroupKey getPriceGroupKey();

    /**
     * Set the key for the price group - this includes both a price group ID and a variant group ID.
     * 
     * @param priceGroupKey
     *        the price group key
     * @throws PropertyValidationException
     *         if price group key is not valid.
     */
    void setPriceGroupKey(IGroupKey priceGroupKey)
            throws PropertyValidationException;

    /**
     * Sets whether the location is live or not.
     * 
     * @param isLive
     *        whether the location is live or not.
     * @throws PropertyValidationException
     *         if the property cannot be set to the supplied value.
     */
    void setIsLive(boolean isLive)
            throws PropertyValidationException;

    /**
     * Determines whether the location is live or not.
     * 
     * @return <code>true</code> if the location is live; <code>false</code> otherwise.
     */
    boolean getIsLive();

    /**
     * Set the key for the merchandise management hierarchy.
     * 
     * @param mmGroupHierarchyKey
     *        the key of the merchandise management hierarchy.
     * @throws PropertyValidationException
     *         if the specified hierarchy is not valid for this property.
     */
    void setMmGroupHierarchyKey(IGroupKey mmGroupHierarchyKey)
            throws PropertyValidationException;

    /**
     * Get the key for the merchandise management hierarchy.
     * 
     * @return the key of the merchandise management hierarchy
     */
    IGroupKey getMmGroupHierarchyKey();

    /**
     * Set the key for the country code.
     * 
     * @param countryCodeKey
     *        the country code key
     * @throws PropertyValidationException
     *         if the country code specified is not valid.
     */
    void setCountryCodeKey(ICountryCodeKey countryCodeKey)
            throws PropertyValidationException;

    /**
     * Get the key for the country code.
     * 
     * @return the country code key
     */
    ICountryCodeKey getCountryCodeKey();

    /**
     * Set the volumetric weight factor.
     * 
     * @param volumetricWeightFactor
     *        specifies the factor to use when calculating the volumetric weight for this location.
     * @throws PropertyValidationException
     *         if the volumetricWeightFactor is not valid.
     */
    void setVolumetricWeightFactor(int volumetricWeightFactor)
            throws PropertyValidationException;

    /**
     * Get the volumetric weight factor.
     * 
     * @return the factor used to calculate the volumetric weight for this location.
     */
    int getVolumetricWeightFactor();

    /**
     * Set the surcharge for the customer Forwarder.
     * 
     * @param customerForwarderSurcharge
     *        specifies the surcharge value for the forwarder.
     * @throws PropertyValidationException
     *         if the customerForwarderSurcharge is not valid.
     */
    void setCustomerForwarderSurcharge(long customerForwarderSurcharge)
            throws PropertyValidationException;

    /**
     * Get the surcharge for the customer Forwarder.
     * 
     * @return the customerForwarderSurcharge.
     */
    long getCustomerForwarderSurcharge();

    /**
     * Specify the method used to calculate an exchange rate.
     * 
     * @param exchangeRateConversionMethod
     *        a ExchangeRateConversionMethod Enum.
     * @throws PropertyValidationException
     *         if the exchange rate conversion method is not valid.
     */
    void setExchangeRateConversionMethod(ExchangeRateConversionMethod exchangeRateConversionMethod)
            throws PropertyValidationException;

    /**
     * Get the method used for the conversion of exchange rates.
     * 
     * @return the exchange rate conversion method
     */
    ExchangeRateConversionMethod getExchangeRateConversionMethod();

    /**
     * Sets the exchange rate group that this location uses for currency conversion.
     * 
     * @param exchangeRateGroupKey
     *        The key of the exchange rate group to be used by this location.
     * @throws PropertyValidationException
     *         If there is a problem with the validation of the key.
     */
    void setExchangeRateGroupKey(IGroupKey exchangeRateGroupKey)
            throws PropertyValidationException;

    /**
     * Retrieves the exchange rate group that this location uses for currency conversion.
     * 
     * @return The key of the exchange rate group to be used for currency conversion by this location
     */
    IGroupKey getExchangeRateGroupKey();

    /**
     * Get the privacy policy attached to the location
     * 
     * @return the privacy policy URL
     */
    String getPrivacyPolicyURL();

    /**
     * Set the privacy policy for this location
     * 
     * @param privacyPolicyURL
     *        the privacy policy URL
     * @throws PropertyValidationException
     *         if the URL is not valid.
     */
    void setPrivacyPolicyURL(String privacyPolicyURL)
            throws PropertyValidationException;

    /**
     * Gets the fiscal product group hierarchy key for this location.
     * 
     * @return The fiscal product group hierarchy key.
     */
    IGroupKey getFiscalProductGroupHierarchyKey();

    /**
     * Sets the fiscal product group hierarchy.
     * 
     * @param fiscalProductGroupHierarchyKey
     *        the group key for the fiscal product group hierarchy.
     * @throws PropertyValidationException
     *         if the hierarchy specified is not valid for this property.
     */
    void setFiscalProductGroupHierarchyKey(IGroupKey fiscalProductGroupHierarchyKey)
            throws PropertyValidationException;

    /**
     * Gets the disable address capture flag for this location, which is used for guest profile support forms
     * 
     * @return <code>true</code> if disable address capture; <code>false</code> otherwise.
     */
    boolean getDisallowAddressCapture();

    /**
     * Sets the disable address capture flag for this location, which is used for guest profile support forms
     * 
     * @param disableAddressCapture
     *        <code>true</code> if disable address capture; <code>false</code> otherwise.
     * @throws PropertyValidationException
     *         if the flag cannot be set.
     */
    void setDisallowAddressCapture(boolean disableAddressCapture)
            throws PropertyValidationException;

    /**
     * Gets the disable phone capture flag for this location, which is used for guest profile support forms
     * 
     * @return <code>true</code> if disable phone capture; <code>false</code> otherwise.
     */
    boolean getDisallowPhoneCapture();

    /**
     * Sets the disable phone capture flag for this location, which is used for guest profile support forms
     * 
     * @param disablePhoneCapture
     *        <code>true</code> if disable phone capture; <code>false</code> otherwise.
     * @throws PropertyValidationException
     *         if the flag cannot be set.
     */
    void setDisallowPhoneCapture(boolean disablePhoneCapture)
            throws PropertyValidationException;

    /**
     * Gets the disable email capture flag for this location, which is used for guest profile support forms
     * 
     * @return <code>true</code> if disable email capture; <code>false</code> otherwise.
     */
    boolean getDisallowEmailCapture();

    /**
     * Sets the disable email capture flag for this location, which is used for guest profile support forms
     * 
     * @param disableEmailCapture
     *        <code>true</code> if disable email capture; <code>false</code> otherwise.
     * @throws PropertyValidationException
     *         if the flag cannot be set.
     */
    void setDisallowEmailCapture(boolean disableEmailCapture)
            throws PropertyValidationException;
    
    /**
     * Sets the override witness rate for this location.
     * @param overrideWitnessRate the witness rate percentage
     * @throws PropertyValidationException if the witness rate is not valid.
     */
    void setOverrideWitnessRate(float overrideWitnessRate) 
    throws PropertyValidationException;
    
    /**
     * Retrieves the override witness rate for this particular location.
     * @return the witness rate for the location.
     */
    float getOverrideWitnessRate();

    /**
     * Retrieves the Fiscal Location reference, which indicates the physical location 
     * of the Fiscal printer/tills.
     * 
     * @return The Fiscal Location reference
     */
    String getFiscalLocationReference();

    /**
     * Sets the Fiscal Location reference, which indicates the physical location 
     * of the Fiscal printer/tills.
     * 
     * @param fiscalLocationReference The Fiscal Location reference
     */
    void setFiscalLocationReference(String fiscalLocationReference);

    /**
     * Sets the Capital Investment value for this Location.
     * 
     * @param capitalInvestment The Capital Investment
     */
    void setCapitalInvestment(String capitalInvestment);

    /**
     * Retrieves the Capital Investment formatted for this Location.
     *  
     * @return The Capital Investment for this Location
     */
    String getCapitalInvestment();
}
