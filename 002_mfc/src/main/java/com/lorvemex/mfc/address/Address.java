/*
 * Models one postal-and-contact address as an XML-bound entity. It can either serve as a template
 * or draw values from one. Every property setter and getter goes through
 * TemplateableEntityFunctions by property name, so the helper sees this entity, its current
 * template link and a fallback default for each read. setTemplate, setIsTemplate, getFieldOptions
 * and the unmarshal callback work together to keep one rule: an entity is never both a template
 * and templated. Before marshalling, empty strings and a false isActive are turned into null so
 * they leave no element. equals and hashCode compare resolved getter values, so a null field and
 * an empty string count as the same.
 */
package com.lorvemex.mfc.address;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.template.TemplateableEntityFunctions;
import com.lorvemex.core.templates.FieldOptionsMap;
import com.lorvemex.core.templates.ITemplate;
import com.lorvemex.core.templates.ITemplateable;
import com.lorvemex.core.templates.TemplateException;
import com.lorvemex.core.templates.TemplateFieldType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.contactType.ContactTypeKey;
import com.lorvemex.mfc.contactType.IContactTypeKey;
import com.lorvemex.mfc.countryCode.CountryCodeKey;
import com.lorvemex.mfc.countryCode.ICountryCodeKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * With FIELD access, JAXB binds the instance fields directly rather than the getters, so the
 * templating helper is bypassed during XML binding. propOrder fixes the element sequence and must
 * name every bound field, which is why fieldOptions, referenceName, isTemplate and lastUpdated
 * appear here alongside the address data.
 */
@XmlAccessorType(XmlAccessType.FIELD)

@XmlType(
		name = "Address",
		namespace = "http://www.lorvemex.com/retail",
		propOrder = { 
				"country",
				"countryCode",
				"isPreferred",
				"organisation",
				"restrictedReason",
				"isActive",
				"status",
				"type",
				"validFrom",
				"validTo",
				"county",
				"email",
				"fax",
				"mobilePhoneCallingCode",
				"mobilePhone",
				"phone1CallingCode",
				"phone1",
				"phone2CallingCode",
				"phone2",
				"postCode",
				"street1",
				"street2",
				"street3",
				"town",
				"fieldOptions",
				"referenceName",
				"isTemplate",
				"referenceId",
				"lastUpdated",
				"addressReferenceId",
				"province"
		}
)

@XmlRootElement(
		name = "address",
		namespace = "http://www.lorvemex.com/retail"
)
public class Address implements IAddressAndContact, ITemplateable<IAddress>, ITemplate, ITimestampedEntity {

    
    // Used in this class only by afterUnmarshal, to record a failure when template state is
    // restored.
    private static final Logger logger = Logger.getLogger(Address.class);

	private static final long serialVersionUID = 1L;
	
	// Returned by getTemplatedEntityName, and also the fallback that getTemplateReferenceName
	// gives when no reference name has been set.
	public static final String ENTITY_NAME = "address";

	// Shares its namespace with the XmlType and XmlRootElement mappings above and adds the prefix
	// "retail". getTemplatedEntityQName and getEntityQName both return this same instance.
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "address", "retail");

	// Logical data-type name, paired below with the IAddress interface name to describe this
	// entity to application processes.
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Address";

	// A single shared instance, returned by getEntityDataType.
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
			ENTITY_DATA_TYPE_NAME,
			IAddress.class.getName()
	);

	// These limits feed the @ValidateString annotations on the matching setters. Each value is the
	// longest string accepted for that property; for example, a 6-character phone1CallingCode
	// exceeds MAX_PHONE1_CALLING_CODE_LENGTH of 5.
	public static final int MAX_COUNTRY_LENGTH = 25;
	public static final int MAX_COUNTY_LENGTH = 40;
	public static final int MAX_EMAIL_LENGTH = 255;
	public static final int MAX_FAX_LENGTH = 20;
	public static final int MAX_MOBILE_PHONE_CALLING_CODE_LENGTH = 20;
	public static final int MAX_MOBILE_PHONE_LENGTH = 20;
	public static final int MAX_PHONE1_CALLING_CODE_LENGTH = 5;
	public static final int MAX_PHONE1_LENGTH = 20;
	public static final int MAX_PHONE2_CALLING_CODE_LENGTH = 5;
	public static final int MAX_PHONE2_LENGTH = 20;
	public static final int MAX_POST_CODE_LENGTH = 10;
	public static final int MAX_PROVINCE_LENGTH = 5;
	public static final int MAX_STREET1_LENGTH = 40;
	public static final int MAX_STREET2_LENGTH = 40;
	public static final int MAX_STREET3_LENGTH = 40;
	public static final int MAX_TOWN_LENGTH = 40;
	public static final int MAX_TYPE_LENGTH = 30;
	public static final int MAX_STATUS_LENGTH = 15;
	public static final int MAX_ORGANISATION_LENGTH = 40;
	public static final int MAX_REFERENCE_ID_LENGTH = 20;
	public static final int MAX_ADDRESS_REFERENCE_ID_LENGTH = 50;
	public static final int MAX_RESTRICTED_REASON_LENGTH = 100;
	
	// A length limit that none of the setters below references.
	public static final int MAX_TEMPLATE_ID_LENGTH = 40;

	// Every String field starts as null, but the getters hand back "" when the helper falls back
	// to the default. Callers therefore rarely see null through the public API.
	private String country = null;
	
	// Bound to the XML element countryCodeId as the concrete CountryCodeKey. It starts as an empty
	// key rather than null; clearPostalAddressProperties and isDefault rely on that empty-key
	// state.
	@XmlElement(
			name = "countryCodeId",
			type = CountryCodeKey.class
	)
	private ICountryCodeKey countryCode = new CountryCodeKey();
	
	// Contact fields such as email and the phone numbers are copied by the IAddress constructor
	// only when the source also implements IAddressAndContact.
	private String county = null;
	private String email = null;
	private String fax = null;
	private String mobilePhoneCallingCode = null;
	private String mobilePhone = null;
	private String phone1CallingCode = null;
	private String phone1 = null;
	private String phone2CallingCode = null;
	private String phone2 = null;
	private String postCode = null;
	private String street1 = null;
	private String street2 = null;
	private String street3 = null;
	private String town = null;
	
	// Bound to the XML element typeId as the concrete ContactTypeKey. It is initialised to an
	// empty key just like countryCode.
	@XmlElement(
			name = "typeId",
			type = ContactTypeKey.class
	)
	private IContactTypeKey type = new ContactTypeKey();
	
	private String status = null;
	private String organisation = null;
	// The getters for both validity dates default to null, not an empty value, so callers must
	// handle a missing date.
	private Date validFrom = null;
	private Date validTo = null;
	
	// A boxed Boolean, so null can mean unset. isDefault treats null as untouched, while the
	// getter reports unset as false.
	private Boolean isPreferred = null;
	
	private String restrictedReason = null;

    // beforeMarshal turns false into null, so only a true value is written to XML. After a round
    // trip, false and unset therefore both read back as false.
    private Boolean isActive = null;
    
    // Compared by isDefault and equals, but left alone by beforeMarshal, so an empty referenceId
    // is still marshalled.
    private String referenceId = null;
	
	// Not copied by the IAddress constructor and not checked by isDefault, yet equals and hashCode
	// do include it.
	private String addressReferenceId = null;

	// Templateable base

	private transient IAddress template = null;
	// Present only while this entity is a template. It is lazily created by getFieldOptions or
	// setFieldOptions and dropped to null when setIsTemplate(false) runs.
	private Map<String, TemplateFieldType> fieldOptions = null;
	// Read by getTemplateReferenceName. A null value falls back to the entity name "address".
	private String referenceName = null;
	// Guards templating: while true, setTemplate rejects any non-null template, and the
	// field-option accessors only work when it is set.
	private boolean isTemplate = false;
	// Although it is grouped with template data, it is still read and written through the helper
	// by property name, just like the address fields.
	private Date lastUpdated = null;

	// Extension properties

	private String province = null;

	// Non-marshalled data

	@XmlTransient
	private String addressLookupId = null;

	// ------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 */
	public Address() {
	}
	
	
	// ------------------------------------------------------------
	/**
	 * Constructor from IAddress instance
	 */
	public Address(
			IAddress address
	) {
		// Values are taken through the source's getters, so they are already resolved with the
		// source's defaults and template. isPreferred, isActive, addressReferenceId, lastUpdated
		// and the template link are not copied and keep this object's initial values.
		this.province = address.getProvince();
		this.country = address.getCountry();
		// Stores the key reference exactly as the source getter returns it, and does the same for
		// type below, with no further copying here.
		this.countryCode = address.getCountryCode();
		this.county = address.getCounty();
		this.postCode = address.getPostCode();
		this.street1 = address.getStreet1();
		this.street2 = address.getStreet2();
		this.street3 = address.getStreet3();
		this.town = address.getTown();
		this.type = address.getType();
		this.status = address.getStatus();
		this.organisation = address.getOrganisation();
		this.validFrom = address.getValidFrom();
		this.validTo = address.getValidTo();
		this.restrictedReason = address.getRestrictedReason();
		this.referenceId = address.getReferenceId();
		
		// A plain IAddress carries no contact data, so email and the phone fields stay null unless
		// the source also implements IAddressAndContact.
		if ( address instanceof IAddressAndContact ) {
			this.email = ((IAddressAndContact)address).getEmail();
			this.fax = ((IAddressAndContact)address).getFax();
			this.mobilePhone = ((IAddressAndContact)address).getMobilePhone();
			this.mobilePhoneCallingCode = ((IAddressAndContact)address).getMobilePhoneCallingCode();
			this.phone1 = ((IAddressAndContact)address).getPhone1();
			this.phone1CallingCode = ((IAddressAndContact)address).getPhone1CallingCode();
			this.phone2 = ((IAddressAndContact)address).getPhone2();
			this.phone2CallingCode = ((IAddressAndContact)address).getPhone2CallingCode();
		}
	}
	
	// ------------------------------------------------------------
	/**
	 * clearPostalAddressProperties
	 * 
	 *
	 */
	public void clearPostalAddressProperties(
	) {
		// Assigns the fields directly, skipping the helper and validation. Only the postal part is
		// reset, while contact, type, status and template data are kept.
		this.province = null;
		this.country = null;
		// Resets to a fresh empty key rather than null, matching the field initialiser so that
		// code calling countryCode.isEmpty() keeps working.
		this.countryCode = new CountryCodeKey();
		this.county = null;
		this.postCode = null;
		this.street1 = null;
		this.street2 = null;
		this.street3 = null;
		this.town = null;
	}
	
	// ------------------------------------------------------------
	/**
	 * setCountry
	 * 
	 */
	@ValidateString(maxLength=MAX_COUNTRY_LENGTH)
	public void setCountry(
			String country
	)
			throws PropertyValidationException
	{
		// The helper writes by property name, so the string "country" must match the field name
		// exactly. The max-length rule is declared by the annotation above, and a violation
		// surfaces as PropertyValidationException.
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"country",
				country
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getCountry
	 * 
	 */
	public String getCountry(
	) {
		// The helper receives this entity, the property name, the stored field and "" as the
		// fallback. The cast assumes the helper returns either the field's own type or that
		// default.
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"country",
				this.country,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setCountryCode
	 * 
	 */
	public void setCountryCode(
			ICountryCodeKey countryCode
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"countryCode",
				countryCode
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getCountryCode
	 * 
	 */
	public ICountryCodeKey getCountryCode(
	) {
		// A new empty key is built on every call and serves as the default, so callers never have
		// to share one default instance.
		return (ICountryCodeKey)TemplateableEntityFunctions.getPropertyValue(
				this,
				"countryCode",
				this.countryCode,
				new CountryCodeKey()
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setCounty
	 * 
	 */
	@ValidateString(maxLength=MAX_COUNTY_LENGTH)
	public void setCounty(
			String county
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"county",
				county
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getCounty
	 * 
	 */
	public String getCounty(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"county",
				this.county,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setEmail
	 * 
	 */
	@ValidateString(maxLength=MAX_EMAIL_LENGTH)
	public void setEmail(
			String email
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"email",
				email
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getEmail
	 * 
	 */
	@Override
	public String getEmail(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"email",
				this.email,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setFax
	 * 
	 */
	@ValidateString(maxLength=MAX_FAX_LENGTH)
	public void setFax(
			String fax
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"fax",
				fax
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getFax
	 * 
	 */
	@Override
	public String getFax(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"fax",
				this.fax,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setMobilePhoneCallingCode
	 * 
	 */
	@ValidateString(maxLength=MAX_MOBILE_PHONE_CALLING_CODE_LENGTH)
	public void setMobilePhoneCallingCode(
			String mobilePhoneCallingCode
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"mobilePhoneCallingCode",
				mobilePhoneCallingCode
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getMobilePhoneCallingCode
	 * 
	 */
	@Override
	public String getMobilePhoneCallingCode(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"mobilePhoneCallingCode",
				this.mobilePhoneCallingCode,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setMobilePhone
	 * 
	 */
	@ValidateString(maxLength=MAX_MOBILE_PHONE_LENGTH)
	public void setMobilePhone(
			String mobilePhone
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"mobilePhone",
				mobilePhone
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getMobilePhone
	 * 
	 */
	@Override
	public String getMobilePhone(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"mobilePhone",
				this.mobilePhone,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setPhone1CallingCode
	 * 
	 */
	@ValidateString(maxLength=MAX_PHONE1_CALLING_CODE_LENGTH)
	public void setPhone1CallingCode(
			String phone1CallingCode
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"phone1CallingCode",
				phone1CallingCode
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getPhone1CallingCode
	 * 
	 */
	@Override
	public String getPhone1CallingCode(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"phone1CallingCode",
				this.phone1CallingCode,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setPhone1
	 * 
	 */
	@ValidateString(maxLength=MAX_PHONE1_LENGTH)
	public void setPhone1(
			String phone1
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"phone1",
				phone1
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getPhone1
	 * 
	 */
	@Override
	public String getPhone1(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"phone1",
				this.phone1,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setPhone2CallingCode
	 * 
	 */
	@ValidateString(maxLength=MAX_PHONE2_CALLING_CODE_LENGTH)
	public void setPhone2CallingCode(
			String phone2CallingCode
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"phone2CallingCode",
				phone2CallingCode
		);
	}

	
	// ------------------------------------------------------------
	/**
	 * getPhone2CallingCode
	 * 
	 */
	@Override
	public String getPhone2CallingCode(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"phone2CallingCode",
				this.phone2CallingCode,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setPhone2
	 * 
	 */
	@ValidateString(maxLength=MAX_PHONE2_LENGTH)
	public void setPhone2(
			String phone2
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"phone2",
				phone2
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getPhone2
	 * 
	 */
	@Override
	public String getPhone2(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"phone2",
				this.phone2,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setPostCode
	 * 
	 */
	@ValidateString(maxLength=MAX_POST_CODE_LENGTH)
	public void setPostCode(
			String postCode
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"postCode",
				postCode
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getPostCode
	 * 
	 */
	public String getPostCode(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"postCode",
				this.postCode,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getFormattedSearchPostCode
	 * 
	 */
	public String getFormattedSearchPostCode(
	) {
		// Resolves the same way getPostCode does, so an unset post code reaches the formatter as
		// "" rather than null and comes back as "".
		String tempPostCode = (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"postCode",
				this.postCode,
				""
		);
		
		return makeFormattedSearchPostCode( tempPostCode );
	}
	
	// ------------------------------------------------------------
	/**
	 * makeFormattedSearchPostCode
	 * 
	 */
	public static String makeFormattedSearchPostCode(
			String postCode
	) {
		// Only a null input yields null. Otherwise whitespace is removed and the result
		// uppercased; for example, " ab1 2cd " becomes "AB12CD", which lets differently typed post
		// codes match in a search.
		if ( postCode == null ) {
			return null;
		}
		// Strip whitespace and uppercase
		return StringUtils.removeWhitespace( postCode ).toUpperCase();
	}
	
	// ------------------------------------------------------------
	/**
	 * setStreet1
	 * 
	 */
	@ValidateString(maxLength=MAX_STREET1_LENGTH)
	public void setStreet1(
			String street1
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"street1",
				street1
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getStreet1
	 * 
	 */
	public String getStreet1(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"street1",
				this.street1,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setStreet2
	 * 
	 */
	@ValidateString(maxLength=MAX_STREET2_LENGTH)
	public void setStreet2(
			String street2
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"street2",
				street2
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getStreet2
	 * 
	 */
	public String getStreet2(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"street2",
				this.street2,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setStreet3
	 * 
	 */
	@ValidateString(maxLength=MAX_STREET3_LENGTH)
	public void setStreet3(
			String street3
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"street3",
				street3
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getStreet3
	 * 
	 */
	public String getStreet3(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"street3",
				this.street3,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setTown
	 * 
	 */
	@ValidateString(maxLength=MAX_TOWN_LENGTH)
	public void setTown(
			String town
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"town",
				town
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getTown
	 * 
	 */
	public String getTown(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"town",
				this.town,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setType
	 * 
	 */
	public void setType(
			IContactTypeKey type
	)
			throws PropertyValidationException
	{
		// The contact type has no length annotation, unlike the string properties, so no
		// @ValidateString rule applies to it.
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"type",
				type
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getType
	 * 
	 */
	public IContactTypeKey getType(
	) {
		return (IContactTypeKey)TemplateableEntityFunctions.getPropertyValue(
				this,
				"type",
				this.type,
				new ContactTypeKey()
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setStatus
	 * 
	 */
	@ValidateString(maxLength=MAX_STATUS_LENGTH)
	public void setStatus(
			String status
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"status",
				status
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getStatus
	 * 
	 */
	public String getStatus(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"status",
				this.status,
				""
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * setOrganisation
	 * 
	 */
	@ValidateString(maxLength=MAX_ORGANISATION_LENGTH)
	public void setOrganisation(
			String organisation
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"organisation",
				organisation
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getOrganisation
	 * 
	 */
	public String getOrganisation(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"organisation",
				this.organisation,
				""
		);
	}
		
	
	// ------------------------------------------------------------
	/**
	 * setValidFrom
	 * 
	 */
	public void setValidFrom(
			Date validFrom
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"validFrom",
				validFrom
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getValidFrom
	 * 
	 */
	public Date getValidFrom(
	) {
		// null is the fallback here, so an unset validFrom stays null instead of becoming a
		// placeholder date.
		return (Date)TemplateableEntityFunctions.getPropertyValue(
				this,
				"validFrom",
				this.validFrom,
				null
		);
	}
		
	// ------------------------------------------------------------
	/**
	 * setValidTo
	 * 
	 */
	public void setValidTo(
			Date validTo
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"validTo",
				validTo
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getValidTo
	 * 
	 */
	public Date getValidTo(
	) {
		return (Date)TemplateableEntityFunctions.getPropertyValue(
				this,
				"validTo",
				this.validTo,
				null
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setIsPreferred
	 * 
	 */
	public void setIsPreferred(
			boolean isPreferred
	)
			throws PropertyValidationException
	{
		// The primitive argument is autoboxed, so through this setter the field can only become
		// true or false, never null again.
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"isPreferred",
				isPreferred
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getIsPreferred
	 * 
	 */
	public boolean getIsPreferred(
	) {
		// The Boolean.FALSE default lets the cast-and-unbox produce false when neither this entity
		// nor the helper supplies a value.
		return (Boolean)TemplateableEntityFunctions.getPropertyValue(
				this,
				"isPreferred",
				this.isPreferred,
				Boolean.FALSE
		);
	}

	// ------------------------------------------------------------
	/**
	 * setIsActive
	 * 
	 */
	public void setIsActive(
			boolean isActive
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"isActive",
				isActive
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * getIsActive
	 * 
	 */
	public boolean getIsActive(
	) {
		return (Boolean)TemplateableEntityFunctions.getPropertyValue(
				this,
				"isActive",
				this.isActive,
				Boolean.FALSE
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * setRestrictedReason
	 * 
	 */
	@ValidateString(maxLength=MAX_RESTRICTED_REASON_LENGTH)
	public void setRestrictedReason(
			String restrictedReason
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"restrictedReason",
				restrictedReason
		);
	}
		
	
	
	// ------------------------------------------------------------
	/**
	 * getRestrictedReason
	 * 
	 */
	public String getRestrictedReason(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"restrictedReason",
				this.restrictedReason,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setReferenceId
	 * 
	 */
	@ValidateString(maxLength=MAX_REFERENCE_ID_LENGTH)
	public void setReferenceId(
			String referenceId
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"referenceId",
				referenceId
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getReferenceId
	 * 
	 */
	public String getReferenceId(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"referenceId",
				this.referenceId,
				""
		);
	}
	
	// ------------------------------------------------------------
	/**
	 * setLastUpdated
	 * 
	 */
	public void setLastUpdated(
			Date lastUpdated
	)
			throws PropertyValidationException
	{
		// Even the timestamp from ITimestampedEntity goes through the helper by name, so it takes
		// part in templating like any other property.
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"lastUpdated",
				lastUpdated
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getLastUpdated
	 * 
	 */
	public Date getLastUpdated(
	) {
		return (Date)TemplateableEntityFunctions.getPropertyValue(
				this,
				"lastUpdated",
				this.lastUpdated,
				null
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * setAddressReferenceId
	 * 
	 */
	@ValidateString(maxLength=MAX_ADDRESS_REFERENCE_ID_LENGTH)
	public void setAddressReferenceId(
			String addressReferenceId
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"addressReferenceId",
				addressReferenceId
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getAddressReferenceId
	 * 
	 */
	public String getAddressReferenceId(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"addressReferenceId",
				this.addressReferenceId,
				""
		);
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getAddressAsLine
	 */
	public String getAddressAsLine(
	) {
		// Delegates to toString, which joins only the non-empty postal fields, for example "1 High
		// St, Leeds, LS1 1AA".
		return this.toString();
	}
	
	// ------------------------------------------------------------
	/**
	 * setProvince
	 */
	@ValidateString(maxLength=MAX_PROVINCE_LENGTH)
	public void setProvince(
			String province
	)
			throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue(
				this,
				"province",
				province
		);
	}


	// ------------------------------------------------------------
	/**
	 * getProvince
	 */
	public String getProvince(
	) {
		return (String)TemplateableEntityFunctions.getPropertyValue(
				this,
				"province",
				this.province,
				""
		);
	}

	// ------------------------------------------------------------
	/**
	 * setTemplate
	 */
	@Override
	public void setTemplate(
			IAddress template
	)
			throws TemplateException
	{
		// Checked first: a template must not itself have a template (error code 2). Passing null
		// is still allowed so that the link can be cleared.
		if ( this.isTemplate && (template != null)) {
			throw new TemplateException(
					2,
					"CANT_TEMPLATE_A_TEMPLATE"
			);
		}
		
		// null removes the template link but does not undo anything the earlier field massaging
		// did.
		if ( template == null ) {
			this.template = null;
		}
		else {
			// The candidate must be marked as a template (error code 1); an ordinary address, or
			// another IAddress type that is not an ITemplate, is refused.
			if ( !(template instanceof ITemplate) || !((ITemplate)template).getIsTemplate() ) {
				throw new TemplateException(
						1,
						"NOT_A_TEMPLATE"
				);
			}
			
			// The link is stored before the massaging call, so the helper already sees this
			// template when it adjusts fields.
			this.template = template;
			TemplateableEntityFunctions.massageTemplateFields(
					this,
					(ITemplate)template
			);
		}
	}

	// ------------------------------------------------------------
	/**
	 * getTemplate
	 */
	@Override
	public IAddress getTemplate(
	) {
		return this.template;
	}

	// ------------------------------------------------------------
	/**
	 * getFieldOptions
	 */
	public Map<String, TemplateFieldType> getFieldOptions(
	) {
		// Non-templates report null rather than an empty map, so callers must check for null
		// before use.
		if ( !this.isTemplate ) {
			return null;
		}
		// The map is created lazily, so after setIsTemplate(true) the first read returns an empty
		// FieldOptionsMap.
		if ( this.fieldOptions == null ) {
			this.fieldOptions = new FieldOptionsMap();
		}
		return this.fieldOptions;
	}

	// ------------------------------------------------------------
	/**
	 * setFieldOptions
	 */
	public void setFieldOptions(
			Map<String, TemplateFieldType> fieldOptions
	) {
		// Calls on a non-template are silently ignored, so options supplied before
		// setIsTemplate(true) are lost.
		if ( !this.isTemplate ) {
			return;
		}
		if ( this.fieldOptions == null ) {
			this.fieldOptions = new FieldOptionsMap();
		}
		// The contents are replaced rather than merged: an entry absent from the argument
		// disappears. The map instance itself is kept, not swapped for the caller's map.
		this.fieldOptions.clear();
		this.fieldOptions.putAll( fieldOptions );
	}

	// ------------------------------------------------------------
	/**
	 * getTemplatedEntityName
	 */
	public String getTemplatedEntityName(
	) {
		return ENTITY_NAME;
	}

	
	// ------------------------------------------------------------
	/**
	 * getTemplatedEntityQName
	 */
	public QName getTemplatedEntityQName(
	) {
		return ENTITY_QNAME;
	}

	// ------------------------------------------------------------
	/**
	 * getTemplateReferenceName
	 */
	public String getTemplateReferenceName(
	) {
		// For example, a template with no reference name reports "address".
		return
				this.referenceName != null
						? this.referenceName
						: getTemplatedEntityName()
		;
	}

	// ------------------------------------------------------------
	/**
	 * setTemplateReferenceName
	 */
	@Override
	public void setTemplateReferenceName(
			String referenceName
	) {
		this.referenceName = referenceName;
	}

	// ------------------------------------------------------------
	/**
	 * getTemplateChildren
	 */
	@SuppressWarnings("unchecked")
	public List<ITemplate> getTemplateChildren(
	) {
		if ( !this.isTemplate ) {
			// Non-templates get the shared immutable empty list, so adding to it fails.
			return Collections.EMPTY_LIST;
		}

		// A template gets a fresh, mutable list that nothing fills, because an address template
		// has no child templates.
		List<ITemplate> childList = new ArrayList<ITemplate>();

		return childList;
	}

	// ------------------------------------------------------------
	/**
	 * getIsTemplate
	 */
	@Override
	public boolean getIsTemplate(
	) {
		return this.isTemplate;
	}

	// ------------------------------------------------------------
	/**
	 * setIsTemplate
	 */
	@Override
	public void setIsTemplate(
			boolean isTemplate
	)
			throws TemplateException
	{
		// A templated entity cannot become a template (error code 3). Together with the check in
		// setTemplate, this prevents any chain of templates.
		if ( (this.template != null) && isTemplate ) {
			throw new TemplateException(
					3,
					"CANT_USE_TEMPLATED_AS_TEMPLATE"
			);
		}

		this.isTemplate = isTemplate;
		// Turning template mode off discards the field options, so re-enabling it starts from an
		// empty map.
		if ( !isTemplate ) {
			this.fieldOptions = null;
		}
	}


	// ------------------------------------------------------------
	/**
	 * getAddressLookupId
	 */
	public String getAddressLookupId(
	) {
		// addressLookupId is XmlTransient and bypasses the helper, so it is plain in-memory data
		// that is never templated or marshalled.
		return this.addressLookupId;
	}


	// ------------------------------------------------------------
	/**
	 * setAddressLookupId
	 */
	public void setAddressLookupId(
			String addressLookupId
	) {
		this.addressLookupId = addressLookupId;
	}
	
	// ------------------------------------------------------------
	/**
	 * beforeMarshal
	 */
	public void beforeMarshal(
			Marshaller m
	) {
		// Empty values are set to null so they are left out of the marshalled output
		if ( (province != null) && (province.length() == 0) ) province = null;
		// These checks null the fields in place, so the object itself is changed by marshalling.
		// The getters still return "" afterwards, so most callers cannot tell the difference.
		if ( (country != null) && (country.length() == 0) ) country = null;
		if ( (county != null) && (county.length() == 0) ) county = null;
		if ( (postCode != null) && (postCode.length() == 0) ) postCode = null;
		if ( (street1 != null) && (street1.length() == 0) ) street1 = null;
		if ( (street2 != null) && (street2.length() == 0) ) street2 = null;
		if ( (street3 != null) && (street3.length() == 0) ) street3 = null;
		if ( (town != null) && (town.length() == 0) ) town = null;
		if ( (organisation != null) && (organisation.length() == 0) ) organisation = null;
		if ( (email != null) && (email.length() == 0) ) email = null;
		if ( (fax != null) && (fax.length() == 0) ) fax = null;
		if ( (mobilePhoneCallingCode != null) && (mobilePhoneCallingCode.length() == 0) ) mobilePhoneCallingCode = null;
		if ( (mobilePhone != null) && (mobilePhone.length() == 0) ) mobilePhone = null;
		if ( (phone1CallingCode != null) && (phone1CallingCode.length() == 0) ) phone1CallingCode = null;
		if ( (phone1 != null) && (phone1.length() == 0) ) phone1 = null;
		if ( (phone2CallingCode != null) && (phone2CallingCode.length() == 0) ) phone2CallingCode = null;
		if ( (phone2 != null) && (phone2.length() == 0) ) phone2 = null;
		if ( (restrictedReason != null) && (restrictedReason.length() == 0) ) restrictedReason = null;
		if ( (status != null) && (status.length() == 0) ) status = null;
		if ( (addressReferenceId != null) && (addressReferenceId.length() == 0) ) addressReferenceId = null;
		// A false isActive is nulled and so omitted, while isPreferred, referenceId and the key
		// fields are written as they are.
		if ( (isActive != null) && !isActive ) isActive = null;
	}

	// ------------------------------------------------------------
	/**
	 * afterUnmarshal
	 */
	protected void afterUnmarshal(
			Unmarshaller u,
			Object parent
	) {
		try {
			// Re-applies the unmarshalled flag so its side effects run again: when the flag is
			// false, any unmarshalled fieldOptions are dropped. The template field is transient
			// and not bound, so it is null here and the check in setIsTemplate does not trip in
			// the normal case.
			this.setIsTemplate( this.getIsTemplate() );
		}
		catch ( TemplateException ex ) {
			// The failure is logged under code 1000 and swallowed, so unmarshalling carries on
			// with whatever state was restored.
			logger.log(
					1000,
					"Exception attempting to restore template hierarchy",
					ex
			);
		}
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getEntityDataType
	 */
	public IApplicationProcessDataType getEntityDataType(
	) {
		// Returns the shared constant that pairs "lorvemex.mfc.Address" with the IAddress
		// interface name.
		return ENTITY_DATA_TYPE;
	}
	
	
	// ------------------------------------------------------------
	/**
	 * getEntityQName
	 */
	public QName getEntityQName(
	) {
		return ENTITY_QNAME;
	}
	
	// ------------------------------------------------------------
	/**
	 * toString
	 */
	@Override
	public String toString(
	) {
		// Reads the raw fields rather than the getters, so values that only come from a template
		// do not appear. Contact details and dates are left out.
		List<String> properties = new ArrayList<String>();
		if ( StringUtils.notEmpty( this.organisation ) ) properties.add( this.organisation );
		if ( StringUtils.notEmpty( this.street1 ) ) properties.add( this.street1 );
		if ( StringUtils.notEmpty( this.street2 ) ) properties.add( this.street2 );
		if ( StringUtils.notEmpty( this.street3 ) ) properties.add( this.street3 );
		if ( StringUtils.notEmpty( this.town ) ) properties.add( this.town );
		if ( StringUtils.notEmpty( this.county ) ) properties.add( this.county );
		if ( StringUtils.notEmpty( this.postCode ) ) properties.add( this.postCode );
		if ( StringUtils.notEmpty( this.province ) ) properties.add( this.province );
		if ( StringUtils.notEmpty( this.country ) ) properties.add( this.country );
		
		// Only the non-empty parts are joined with ", ". An address holding just town "Leeds" and
		// country "UK" gives "Leeds, UK", and an empty address gives an empty result.
		return StringUtils.stringArrayToDelimitedString( properties.iterator(), ", " );
	}
	
	// ------------------------------------------------------------
	/**
	 * isDefault
	 */
	public boolean isDefault(
	) {
		// Inspects raw fields, so an entity whose values come only from a template is not default
		// anyway, because its template link is non-null. type and addressReferenceId are not part
		// of this test.
		if ( 
				(this.isTemplate == false) &&
				(this.template == null) &&
				StringUtils.isEmpty( this.country ) &&
				((this.countryCode == null) || this.countryCode.isEmpty() ) &&
				(this.isPreferred == null) &&
				StringUtils.isEmpty( this.organisation ) &&
				StringUtils.isEmpty( this.restrictedReason ) &&
				(this.isActive == null) &&
				StringUtils.isEmpty( this.status ) &&
				(this.validFrom == null) &&
				(this.validTo == null ) &&
				StringUtils.isEmpty( this.county ) &&
				StringUtils.isEmpty( this.email ) &&
				StringUtils.isEmpty( this.fax ) &&
				StringUtils.isEmpty( this.mobilePhoneCallingCode ) &&
				StringUtils.isEmpty( this.mobilePhone ) &&
				StringUtils.isEmpty( this.phone1CallingCode ) &&
				StringUtils.isEmpty( this.phone1 ) &&
				StringUtils.isEmpty( this.phone2CallingCode ) &&
				StringUtils.isEmpty( this.phone2 ) &&
				StringUtils.isEmpty( this.postCode ) &&
				StringUtils.isEmpty( this.street1 ) &&
				StringUtils.isEmpty( this.street2 ) &&
				StringUtils.isEmpty( this.street3 ) &&
				StringUtils.isEmpty( this.town ) &&
				StringUtils.isEmpty( this.referenceId ) &&
				StringUtils.isEmpty( this.province )&&
				(this.lastUpdated == null)
		) {
			return true;
		}
		return false;
	}

	// ------------------------------------------------------------
	/**
	 * equals
	 */
	@Override
	public boolean equals(
		    Object obj
	) {
			// Only another Address can be equal; any other IAddress implementation, and null, give
			// false.
			boolean result = false;
			
			if ( obj instanceof Address ) {
				Address address = (Address)obj;
				// Most strings are compared through getters that turn null into "", so null and ""
				// count as equal. By contrast, type, validFrom and validTo are compared on the raw
				// fields, and the flags are compared as unboxed primitives.
				if (
						(this.getIsPreferred() == address.getIsPreferred()) &&
						(this.getIsActive() == address.getIsActive()) &&
						StringUtils.compareObjects( this.type, address.type ) &&
						this.getStatus().equals( address.getStatus() )	&&
						this.getOrganisation().equals( address.getOrganisation() ) &&
						this.getRestrictedReason().equals( address.getRestrictedReason() ) &&
						StringUtils.compareObjects( this.validFrom, address.validFrom ) && 
						StringUtils.compareObjects( this.validTo, address.validTo ) &&
						
						this.getEmail().equals( address.getEmail() ) && 
						this.getFax().equals( address.getFax() ) &&
						this.getMobilePhoneCallingCode().equals( address.getMobilePhoneCallingCode() ) && 
						this.getMobilePhone().equals( address.getMobilePhone() ) && 
						this.getPhone1CallingCode().equals( address.getPhone1CallingCode() ) && 
						this.getPhone1().equals( address.getPhone1() ) && 
						this.getPhone2CallingCode().equals( address.getPhone2CallingCode() ) && 
						this.getPhone2().equals( address.getPhone2() ) &&
						
						this.getPostCode().equals( address.getPostCode() ) &&
						this.getStreet1().equals( address.getStreet1() ) &&
						this.getStreet2().equals( address.getStreet2() ) &&
						this.getStreet3().equals( address.getStreet3() ) &&
						this.getTown().equals( address.getTown() ) &&
						this.getCounty().equals( address.getCounty() ) &&
						this.getCountry().equals( address.getCountry() ) &&
						StringUtils.compareObjects( this.getCountryCode(), address.getCountryCode() ) &&
						
						this.getReferenceId().equals( address.getReferenceId() ) &&
						this.getAddressReferenceId().equals( address.getAddressReferenceId() ) &&
						
						this.getProvince().equals( address.getProvince() )
				) {
					result = true;
				}
			}

			return result;
	}

	// ------------------------------------------------------------
	/**
	 * hashCode
	 */
	@Override
	public int hashCode(
	) {
		// Uses only values that equals compares with equals, through the same getters.
		return Objects.hash(
				this.getIsPreferred(),
				this.getIsActive(),
				this.getStatus(),
				this.getOrganisation(),
				this.getEmail(),
				this.getPostCode(),
				this.getStreet1(),
				this.getTown(),
				this.getCountry(),
				this.getReferenceId(),
				this.getAddressReferenceId(),
				this.getProvince()
		);
	}

}
