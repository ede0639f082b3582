package com.lorvemex.mfc.countryCode;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.province.IProvince;
import com.lorvemex.mfc.province.Province;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * countryCode implementation
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CountryCode", namespace = "http://www.lorvemex.com/retail", propOrder =
{
        "countryId", "listOrder", "description", "provinces", "lastUpdated", "iSOCountryCode", "addressLookupEnabled",
        "allowEntryOfProvince", "callingCodes", "eligibleForTaxFree", "requirePostcode"
})
@XmlRootElement(name = CountryCode.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class CountryCode implements ICountryCode, ITimestampedEntity
{

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Entity name.
     */
    public static final String ENTITY_NAME = "countryCode";

    /**
     * Entity QName.
     */
    public final static QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** Entity data type name */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.CountryCode";

    /** Entity data type */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
            ICountryCode.class.getName());

    /** Country codes list data type name */
    public static final String COUNTRY_CODES_LIST_DATA_NAME = "lorvemex.maintenance.countryCode.CountryCodesList";

    /** Country codes list data type */
    public static final IApplicationProcessDataType COUNTRY_CODES_LIST_DATA = new ApplicationProcessDataType(COUNTRY_CODES_LIST_DATA_NAME,
            List.class.getName());

    /**
     * The maximum length of the countryId property.
     */
    public static final int MAX_COUNTRY_ID_LENGTH = 5;

    /**
     * The maximum length of the ISOCountryCode property.
     */
    public static final int MAX_ISO_COUNTRY_CODE_LENGTH = 2;

    /** The length of the {@link #description} property. */
    public static final int MAX_DESCRIPTION_LENGTH = 40;

    // Every JAXB-mapped field must appear in the propOrder list above under the same name. id is
    // @XmlTransient, so it is left out. Renaming a field without updating propOrder breaks the
    // JAXB binding.
    @SuppressWarnings("unused")
    private Date lastUpdated                  = null;

    // Stays null until set. getCountryId hides that as "", but getKey passes the raw value, so a
    // key can carry null.
    private String countryId                  = null;

    // Built with MAX_DESCRIPTION_LENGTH (40), so it is non-null until setDescription replaces it.
    @XmlElement(type = LocaleStrings.class)
    private ILocaleStrings description        = new LocaleStrings(MAX_DESCRIPTION_LENGTH);

    // Kept as Integer so that "unset" (null) stays distinct. setListOrder takes an int, so once
    // set it can never return to null.
    private Integer listOrder                 = null;

    private String iSOCountryCode             = null;

    // null means disabled; see getAddressLookupEnabled.
    @SuppressWarnings("unused")
    private Boolean addressLookupEnabled      = null;

    // Serialised as <provinces><province>…</province></provinces>, with each element unmarshalled
    // as a Province. getProvinces returns this list itself, so callers' edits change this entity.
    @XmlElementWrapper(name = "provinces")
    @XmlElement(name = "province", type = Province.class)
    private List<IProvince> provinces         = new ArrayList<>();

    /**
     * The database id for this record.
     */
    @XmlTransient
    private String id                         = null;

    // Starts as false rather than null, so JAXB writes the element even when it was never set.
    @SuppressWarnings("unused")
    private Boolean allowEntryOfProvince      = false;

    // The element name is "callingcode", not CountryCallingCode.ENTITY_NAME, and changing it
    // changes the XML. getCallingCodes returns the live list.
    @XmlElementWrapper(name = "callingCodes")
    @XmlElement(name = "callingcode", type = CountryCallingCode.class)
    private List<ICountryCallingCode> callingCodes = new ArrayList<ICountryCallingCode>();
    
    // Holds only TRUE or null, because setEligibleForTaxFree stores false as null.
    @SuppressWarnings("unused")
    private Boolean eligibleForTaxFree                    = null;

    // Unlike the other flags, null here reads as true; see getRequirePostcode.
    @SuppressWarnings("unused")
    private Boolean requirePostcode = null;
    
    /**
     * Sets the last updated date of the country code.
     * 
     * @param lastUpdated
     *            date
     * @throws PropertyValidationException
     *             if the property is invalid
     */
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        
        this.lastUpdated = lastUpdated;
    }

    /**
     * Returns the last updated date of this country code.
     * 
     * @return the last updated date of this country code.
     */
    @Override
    public Date getLastUpdated()
    {
        return this.lastUpdated;
    }

    /**
     * <p>
     * Sets the unique 5-character country code. This property may not be null.
     * </p>
     * 
     * @param countryId
     *            the unique 5-character country ID
     * @throws PropertyValidationException
     *             if the countryId property is invalid
     */
    @Override
    @Key
    @ValidateString(maxLength = MAX_COUNTRY_ID_LENGTH)
    public void setCountryId(String countryId) throws PropertyValidationException
    {
        
        this.countryId = countryId;
    }

    /**
     * <p>
     * Returns the 5-character ISO code representation of this country. May be an empty String whilst the country code is
     * under construction, but must be non-null once validated.
     * </p>
     * <p>
     * Must comprise no more than five printable ASCII characters. Note, some ISO codes are non-standard so this field
     * will allow wider ranging values.
     * </p>
     * 
     * @return countryId the 5-character ISO code representation of this country
     */
    @Override
    public String getCountryId()
    {
        // Callers never get null, but they cannot tell an unset ID from an empty one.
        return this.countryId == null ? "" : this.countryId;
    }

    /**
     * <p>
     * Sets the localised description of this country code. The description given through this method should be in the
     * server's default or fallback locale - see
     * {@link com.lorvemex.core.application.server.IApplicationServer#getDefaultLocale() Default Locale} and
     * {@link com.lorvemex.core.application.server.IApplicationServer#getFallbackLocale() Fallback Locale}.
     * </p>
     * <p>
     * This property may not be null.
     * </p>
     * 
     * @param description
     *            the description in the default locale
     * @throws PropertyValidationException
     *             if the description property is invalid
     */
    @Required

    public void setDescription(ILocaleStrings description) throws PropertyValidationException
    {
        
        this.description = description;
    }

    /**
     * <p>
     * Returns the localised description of this country code.
     * </p>
     * 
     * @return the description
     */
    @Override
    public ILocaleStrings getDescription()
    {
        return this.description;
    }

    /**
     * Sets the order in which this country code is displayed in relation to the other countries codes i.e. the prompt
     * list order. Must contain values which are unique and positive and can be null if this entity does not require
     * ordering.
     * 
     * @param listOrder
     *            the prompt list order
     * @throws PropertyValidationException
     *             if the property is invalid
     */
    public void setListOrder(int listOrder) throws PropertyValidationException
    {
        
        // Autoboxed into the Integer field.
        this.listOrder = listOrder;
    }

    /**
     * Returns the prompt list order - see {@link #setListOrder(int)}.
     * 
     * @return the prompt list order - zero if null
     */
    @Override
    public int getListOrder()
    {
        // Unset and an explicit 0 both read as 0.
        return (this.listOrder == null ? 0 : this.listOrder);
    }

    /**
     * <p>
     * Sets the short ISO country code. Must be 2 characters in length.
     * </p> <p>
     * Note, some ISO codes are non-standard so this field will allow wider ranging values. Country codes are generally
     * input/selected via the countries data module which will ensure valid codes are entered. Use the Utility Processor
     * to produce a list of universally recognised ISO codes.
     * </p>
     * 
     * @param iSOCountryCode
     *            - short ISO country code
     * @throws PropertyValidationException
     */
    @ValidateString(maxLength = MAX_ISO_COUNTRY_CODE_LENGTH)

    public void setISOCountryCode(String iSOCountryCode) throws PropertyValidationException
    {
        
        this.iSOCountryCode = iSOCountryCode;
    }

    /**
     * <p>
     * Returns the short ISO code representation of this country. May be an empty String whilst the country code is
     * under construction, but must be non-null once validated.
     * </p>
     * 
     * @return iSOCountryCode - short ISO country code - an empty string if null
     */
    @Override
    public String getISOCountryCode()
    {
        // Returns "" when unset.
        return this.iSOCountryCode == null ? "" : this.iSOCountryCode;
    }

    /**
     * Set the Address Lookup Enabled flag.
     * 
     * @param addressLookupEnabled
     *            true if the Address Lookup is enabled.
     * @throws PropertyValidationException
     *             if the property is invalid.
     */
    public void setAddressLookupEnabled(boolean addressLookupEnabled) throws PropertyValidationException
    {
        
        this.addressLookupEnabled = addressLookupEnabled;
    }

    /**
     * Get the Address Lookup Enabled flag.
     * 
     * @return true if the Address Lookup is enabled. false if not or not set.
     */
    @Override
    public boolean getAddressLookupEnabled()
    {
        // null reads as false.
        return this.addressLookupEnabled == null ? false : this.addressLookupEnabled;        
    }

    /**
     * Sets the Provinces field. As provinces is a many to one, many provinces could belong to one country.
     * 
     * @param provinces
     *            the list of provinces the country has.
     * @throws PropertyValidationException
     *             if the property is invalid.
     */
    public void setProvinces(List<IProvince> provinces) throws PropertyValidationException
    {
        
        this.provinces = provinces;
    }

    /**
     * Returns the List of Provinces.
     * 
     * @return the list of provinces
     */
    @Override
    public List<IProvince> getProvinces()
    {
        return provinces;
    }

    /**
     * Get the allowEntryOfProvince flag.
     * 
     * @return true if entry of a province is allowed. false if not or not set
     */
    @Override
    public boolean getAllowEntryOfProvince()
    {
        return allowEntryOfProvince == null ? false : allowEntryOfProvince;
    }

    /**
     * Set the allowEntryOfProvince flag.
     * 
     * @param allowEntryOfProvince
     *            true if entry of a province is allowed.
     * @throws PropertyValidationException
     *             if the property is invalid.
     */
    public void setAllowEntryOfProvince(boolean allowEntryOfProvince) throws PropertyValidationException
    {
        
        this.allowEntryOfProvince = allowEntryOfProvince;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ICountryCallingCode> getCallingCodes()
    {
        return callingCodes;
    }

    /**
     * Sets the calling codes for a country.
     *
     * @param callingCodes - the calling codes for this country
     */
    public void setCallingCodes(List<ICountryCallingCode> callingCodes)
    {
        this.callingCodes = callingCodes;
    }

    /**
     * @param eligibleForTaxFree determine if tax free is applicable for a country. Tax free is not applicable
     *  by default.
     * @throws PropertyValidationException not used.
     */
    public void setEligibleForTaxFree(boolean eligibleForTaxFree) throws PropertyValidationException
    {
        // false becomes null, so the field is omitted from XML. For example, set(false) stores
        // null and get returns false, while set(true) stores TRUE and get returns true.
        this.eligibleForTaxFree = (eligibleForTaxFree ? eligibleForTaxFree : null);
    }

    /**
     * Returns eligibility do not apply tax for a specific country.
     * 
     * @return eligibleForTaxFree - boolean indicating if do not apply tax for a country
     */
    @Override
    public boolean getEligibleForTaxFree()
    {
        // null, the only stored form of false, reads as false.
        return eligibleForTaxFree == null ? false : eligibleForTaxFree;
    }

    /**
     * Sets the flag indicating whether a postcode is required for this country.
     *
     * @param requirePostcode the require postcode flag
     */
    public void setRequirePostcode(boolean requirePostcode)
    {
        this.requirePostcode = requirePostcode;
    }

    /**
     * Returns the flag indicating whether a postcode is required for this country.
     * 
     * @return the require postcode flag - true if not set
     */
    @Override
    public boolean getRequirePostcode()
    {
        // If never set, a postcode is required.
        return requirePostcode == null ? true : requirePostcode;
    }
    /**
     * Gets the key to identify this country code.
     *
     * @return the key
     */
    @Override
    public ICountryCodeKey getKey()
    {
        // Builds a new key on each call from the raw field, so countryId may be null here although
        // getCountryId returns "".
        return new CountryCodeKey(this.countryId);
    }

    /**
     * Sets the key properties of this country code from the specified key.
     *
     * @param key - the key used for the properties
     */
    @Override
    public void setKeyProperties(ICountryCodeKey key)
    {
        // key must be non-null. This writes the field directly, bypassing setCountryId and its
        // validation annotations.
        this.countryId = key.getCountryId();
    }

    /** {@inheritDoc} */
    public String getId()
    {
        // Not serialised, because the field is @XmlTransient.
        return id;
    }

    /** {@inheritDoc} */
    public void setId(String id)
    {
        this.id = id;
    }
    @Override
    public IApplicationProcessDataType getEntityDataType()
    {
        return ENTITY_DATA_TYPE;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
