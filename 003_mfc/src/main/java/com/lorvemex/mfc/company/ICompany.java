package com.lorvemex.mfc.company;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.image.IImageKey;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.mfc.address.IAddress;
import com.lorvemex.mfc.currency.ICurrencyKey;

/**
 * ICompany is the top level object that contains company
 * level details such as the company name.
 */

public interface ICompany extends IKeyedEntity<ICompanyKey>
{
    /**
     * Property name matching getCompanyId and setCompanyId. ICompanyKey reuses this constant, so
     * renaming it here renames the key's property too, and both must keep matching the accessors.
     */
    public static final String PROPERTY_COMPANY_ID = "companyId";

    /**
     * Dotted path: the currencyKey property, then currencyId on the ICurrencyKey it returns. The
     * second part equals ICurrencyKey.PROPERTY_CURRENCY_ID, so renaming either accessor or that
     * constant leaves this path stale.
     */
    public static final String PROPERTY_CURRENCY_ID = "currencyKey.currencyId";

    /**
     * Property name matching getName and setName.
     */
    public static final String PROPERTY_NAME = "name";

    /**
     * Held as a String because companyId is a String. Compare it with equals against
     * getCompanyId(), not as a number, since "01" would not match.
     */
    public static final String DEFAULT_COMPANY_ID = "1";

    /**
     * Sets the companyId property.
     *
     * @param companyId
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setCompanyId(String companyId) throws PropertyValidationException;

    /**
     * Gets the current companyId.
     *
     * @return The current value.
     */
    String getCompanyId();

    /**
     * Sets the name property.
     *
     * @param name
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setName(String name) throws PropertyValidationException;

    /**
     * Gets the current name.
     *
     * @return The current value.
     */
    String getName();

    /**
     * Sets the currencyKey property.
     *
     * @param currencyKey
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setCurrencyKey(ICurrencyKey currencyKey)
        throws PropertyValidationException;

    /**
     * Gets the current currencyKey.
     *
     * @return The current value.
     */
    ICurrencyKey getCurrencyKey();
    
    /**
     * Sets the logoImageKey property.
     *
     * @param logoImageKey
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setLogoImageKey(IImageKey logoImageKey)
            throws PropertyValidationException;
    
    /**
     * Gets the current logoImageKey.
     *
     * @return The current value.
     */
    IImageKey getLogoImageKey();

   /**
    * Sets the websiteURL property.
    *
    * @param websiteURL
    *
    * @exception PropertyValidationException
    *
    *<br><br>
    */
    void setWebsiteURL(String websiteURL)
        throws PropertyValidationException;

   /**
    *Get the domain name for the base web site for this company.
    *
    *@return String
    *<br><br>
    */
    String getWebsiteURL();

    /**
     * Sets the registeredAddress property.
     *
     * @param registeredAddress
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setRegisteredAddress(IAddress registeredAddress)
        throws PropertyValidationException;

    /**
     * Gets the current registeredAddress.
     *
     * @return The current value.
     */
    IAddress getRegisteredAddress();

    /**
     * Sets the emailAddress property.
     *
     * @param emailAddress
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setEmailAddress(String emailAddress)
        throws PropertyValidationException;

    /**
     * Gets the current emailAddress.
     *
     * @return The current value.
     */
    String getEmailAddress();

    /**
     * Sets the registrationNo property.
     *
     * @param registrationNo
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setRegistrationInfo(String registrationNo)
        throws PropertyValidationException;

    /**
     * Gets the current registrationNo.
     *
     * @return The current value.
     */
    String getRegistrationInfo();

    /**
     * Sets the phoneNumber property.
     *
     * @param phoneNumber
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
    void setPhoneNumber(String phoneNumber)
        throws PropertyValidationException;

    /**
     * Gets the current phoneNumber.
     *
     * @return The current value.
     */
    String getPhoneNumber();
    
    /**
     * Sets the localeKey property.
     * @param localeKey
     *            The value to save.
     */
    void setLocaleKey(ILocaleKey localeKey);  
 
    /**
     * Gets the current localeKey.
     *
     * @return The current value.
     */
    ILocaleKey getLocaleKey();  
}
