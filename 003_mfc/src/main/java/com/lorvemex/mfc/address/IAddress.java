package com.lorvemex.mfc.address;

import com.lorvemex.core.entities.IDefaultTestingEntity;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.contactType.IContactTypeKey;
import com.lorvemex.mfc.countryCode.ICountryCodeKey;

import java.util.Date;

/**
 * All properties are nullable, but either organisation or TownPostCode should
 * be present for a valid address.
 */
public interface IAddress extends IEntity, IDefaultTestingEntity {
	
	/**
	 * Clears all postal address elements.
	 */
	public void clearPostalAddressProperties();


	/**
	 * Set a free-entry (textual) country value as opposed to the CountryCode object set.
	 * Will clear the CountryCode
	 * @param country The country to set
	 */
	public void setCountry(String country) throws PropertyValidationException;

	/**
	 * Get the free-entry (textual) country value as opposed to the CountryCode set.
	 * @return the country
	 */
	public String getCountry();

	/**
	 * Set a {@link com.lorvemex.mfc.countryCode.ICountryCodeKey} object as opposed to
	 * a free-entry country value.
	 * Will clear the country value
	 * @param countryCodeKey The key of the CountryCode object set
	 */
	public void setCountryCode(ICountryCodeKey countryCodeKey) throws PropertyValidationException;

	/**
	 * Get the {@link com.lorvemex.core.entities.IEntityKey} that identifies the CountryCode
	 * set in place of a free-edit (text) country.
	 * @return The IKey of a CountryCode entity
	 */
	public ICountryCodeKey getCountryCode();
	
	/**
	 * @param county The county to set.
	 */
	public void setCounty(String county) throws PropertyValidationException;
	
	/**
	 * @return Returns the county.
	 */
	public String getCounty();
	
	/**
	 * @param postCode The postCode to set.
	 */
	public void setPostCode(String postCode) throws PropertyValidationException;
	
	/**
	 * @return Returns the postCode.
	 */
	public String getPostCode();

    /**
     * Returns the post code (if set) in a form suitable for searching:
     * exactly as given to {@link #setPostCode(String)} except stripped of all
     * space characters, and parsing anything of length greater than 4
     * by lopping off the last three characters from any prefix of the string.
     * For example, for input "l8 8su", the server query may fall back to "l88su",
     * and thence to anything matching the regex "l88...".
     * @return the matching string
     */
    public String getFormattedSearchPostCode();
	
	/**
	 * @param street1 The street1 to set.
	 */
	public void setStreet1(String street1) throws PropertyValidationException;
	
	/**
	 * @return Returns the street1.
	 */
	public String getStreet1();
	
	/**
	 * @param street2 The street2 to set.
	 */
	public void setStreet2(String street2) throws PropertyValidationException;
	
	/**
	 * @return Returns the street2.
	 */
	public String getStreet2();
	
	/**
	 * @param street3 The street3 to set.
	 */
	public void setStreet3(String street3) throws PropertyValidationException;
	
	/**
	 * @return Returns the street3.
	 */
	public String getStreet3();
	
	/**
	 * @param town The town to set.
	 */
	public void setTown(String town) throws PropertyValidationException;
	
	/**
	 * @return Returns the town.
	 */
	public String getTown();

	/**
	 * @param type The type to set.
	 */
	public void setType(IContactTypeKey type) throws PropertyValidationException;

	/**
	 * @return Returns the type.
	 */
	public IContactTypeKey getType();

	/**
	 * @param status The status to set.
	 */
	public void setStatus(String status) throws PropertyValidationException;

	/**
	 * @return Returns the status.
	 */
	public String getStatus();

	/**
	 * @param organisation The organisation to set.
	 */
	public void setOrganisation(String organisation) throws PropertyValidationException;
	
	/**
	 * @return Returns the organisation.
	 */
	public String getOrganisation();

	/**
	 * @param validFrom The validFrom to set.
	 */
	public void setValidFrom(Date validFrom) throws PropertyValidationException;
	
	/**
	 * @return Returns the validFrom.
	 */
	public Date getValidFrom();

	/**
	 * @param validTo The validTo to set.
	 */
	public void setValidTo(Date validTo) throws PropertyValidationException;
	
	/**
	 * @return Returns the validTo.
	 */
	public Date getValidTo();

	/**
	 * @param isPreferred The isPreferred to set.
	 */
	public void setIsPreferred(boolean isPreferred) throws PropertyValidationException;
	
	/**
	 * @return Returns the isPreferred.
	 */
	public boolean getIsPreferred();

	/**
	 * @param restrictedReason The restrictedReason to set.
	 */
	public void setRestrictedReason(String restrictedReason) throws PropertyValidationException;
	
	/**
	 * @return Returns the restrictedReason.
	 */
	public String getRestrictedReason();

	/**
	 * @param referenceId The referenceId to set.
	 */
	public void setReferenceId(String referenceId) throws PropertyValidationException;

	/**
	 * @return Returns the referenceId.
	 */
	public String getReferenceId();

	/**
	 * The set() method for the active flag
	 * @param isActive
	 */
	public void setIsActive(boolean isActive) throws PropertyValidationException;

	/**
	 * The get() method for the active flag
	 * @return The isActive property value
	 */
	public boolean getIsActive();

	/**
	 * Generates from set contact details a string of the form:
	 * [HOUSE NAME/NUMBER~ ][STREET1~ ]STREET2~ STREET3~TOWN~ ]COUNTY~ ]COUNTRY~ ]POSTCODE
	 * Omitting any unset components and their delimiters.
	 * @return A properly formatted string with this contact details
	 */
	public String getAddressAsLine();

	/**
	 * Update the current client IDs with the value provided if they are currently undefined
	 * @param referenceId The ID to set
	 */
	public void setAddressReferenceId(String referenceId) throws PropertyValidationException;

	/**
	 * Returns the ID handled by setAddressReferenceId. That setter only fills IDs that are
	 * currently undefined, so the value returned here can differ from the last value passed in.
	 */
	public String getAddressReferenceId();

	/**
	 * @param province The province to set.
	 */
	public void setProvince(String province) throws PropertyValidationException;
	
	/**
	 * @return Returns the province.
	 */
	public String getProvince();
	
	/**
	 * Lookup ID is the ID that identifies the whole list of addresses
	 * that this is a blind copy of.  If this is blank, ignore this a value
	 * @return Id the ID that can be used to identify the list of addresses this is
	 * a copy of.
	 */
	public String getAddressLookupId();
	
	/**
	 * @param addressLookupId Optional ID that can be used to identify the
	 * list of addresses this is a copy of.
	 */
	public void setAddressLookupId(String addressLookupId);
}
