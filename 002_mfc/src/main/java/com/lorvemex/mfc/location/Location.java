package com.lorvemex.mfc.location;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.template.TemplateableEntityFunctions;
import com.lorvemex.core.templates.FieldOptionsMap;
import com.lorvemex.core.templates.IKeyedTemplate;
import com.lorvemex.core.templates.IKeyedTemplateable;
import com.lorvemex.core.templates.ITemplate;
import com.lorvemex.core.templates.ITemplateable;
import com.lorvemex.core.templates.TemplateException;
import com.lorvemex.core.templates.TemplateFieldType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidatePercentageFloat;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.address.Address;
import com.lorvemex.mfc.address.IAddressAndContact;
import com.lorvemex.mfc.annotations.LorvemexJsonGetter;
import com.lorvemex.mfc.countryCode.ICountryCodeKey;
import com.lorvemex.mfc.currency.CurrencyKey;
import com.lorvemex.mfc.currency.ICurrencyKey;
import com.lorvemex.mfc.location.purge.IPurgeDetails;
import com.lorvemex.mfc.location.purge.PurgeDetails;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Field access means JAXB reads and writes the fields themselves, not the getters. A value that a
 * getter would take from the template is written out only if this object's own field holds it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name="Location", namespace="http://www.lorvemex.com/retail" )
@XmlRootElement( name="location", namespace="http://www.lorvemex.com/retail" )
public class Location<T extends ILocationTemplate<? extends ILocation>> implements ILocation, ITimestampedEntity, IKeyedTemplateable<ILocationTemplateKey,T>, IKeyedTemplate
{
	private static final Logger logger = Logger.getLogger(Location.class);
	
	private static final long serialVersionUID = 1L;
	
	//
	// Constants for this class ...
	//
	public static final String ENTITY_NAME = "location";
	public static final QName ENTITY_QNAME = LocationKey.LOCATION_ENTITY_QNAME;
	public static final String LOCATION_DATA_NAME = "lorvemex.mfc.Location";
	public static final IApplicationProcessDataType LOCATION_DATA = new ApplicationProcessDataType(LOCATION_DATA_NAME,ILocation.class.getName());
	public static final String ENTITY_LIST_DATA_NAME = "lorvemex.mfc.LocationsList";
	/**
	 * The list data types are registered only as List, so element types are not recorded here.
	 */
	public static final IApplicationProcessDataType ENTITY_LIST_DATA = new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME,List.class.getName());
	public static final String LOCATIONS_LIST_DATA_NAME = "lorvemex.maintenance.location.LocationsList";
	public static final IApplicationProcessDataType LOCATIONS_LIST_DATA = new ApplicationProcessDataType(LOCATIONS_LIST_DATA_NAME,List.class.getName());
	
	/*Currency exchange rate conversion method data name.*/
	public static final String EXCHANGE_RATE_CONVERSION_METHOD_DATA_NAME = "lorvemex.mfc.ExchangeRateConversionMethod";
	public static final IApplicationProcessDataType EXCHANGE_RATE_CONVERSION_METHOD_DATA = 
			new ApplicationProcessDataType(EXCHANGE_RATE_CONVERSION_METHOD_DATA_NAME,ExchangeRateConversionMethod.class.getName());
	
	//
	// Validation constants
	//
	public static final int MAX_LOCATION_ID_LENGTH = 20;
	public static final int MAX_COMPANY_ID_LENGTH = 6;
	public static final int MAX_DESCRIPTION_LENGTH = 40;
	public static final int MAX_DOCUMENT_CODE_LENGTH = 4;
	public static final int MAX_LOCATION_TYPE_LENGTH = 20;
	public static final int MAX_SUPPORT_EMAIL_ADDRESS_LENGTH = 50;
	public static final int MAX_TEMPLATE_ID_LENGTH = 40;
	public static final int MAX_VAT_NUMBER_LENGTH = 30;
	
	/**
	 * Written to XML as currencyId. The field starts as a new CurrencyKey rather than null.
	 */
	@XmlElement(name="currencyId", type=CurrencyKey.class)
	private ICurrencyKey baseCurrencyKey = new CurrencyKey();
    private String companyId = null;
    private String description = null;
    private String documentCode = null;
    private Integer failedSignOnAttemptsAllowed = null;
    private Integer failedSignOnAttemptsWarningCount = null;
    @XmlElement(name="localeId", type=LocaleKey.class)
    private ILocaleKey localeKey = null;
    @XmlElement(required=true)
    private String locationType = null;
    @XmlElement(required=true)
    private Date startDate = null;
    private String supportEmailAddress = null;
    @XmlElement(name="systemUserId", required=true, type=UserKey.class)
    private IUserKey systemUserKey = new UserKey();
    @XmlElement( type=Address.class )
    private IAddressAndContact locationAddress;
    @XmlElement(required=true)
    private String locationId = null;
    @XmlElement( type=LocationEmailConfiguration.class )
    private ILocationEmailConfiguration emailConfiguration = new LocationEmailConfiguration(locationId);
    @XmlElement( type=PurgeDetails.class )
    private IPurgeDetails purgeDetails = new PurgeDetails();
    @XmlElement(name="groupId", type=GroupKey.class )
    private IGroupKey regionGroupKey = null;
    @XmlElement(name="defaultMenuGroupId", type=GroupKey.class)
    private IGroupKey defaultMenuGroupKey = new GroupKey();
    @XmlElement(name="menuGroupId", type=GroupKey.class)
    private IGroupKey menuGroupKey = new GroupKey();
    @XmlElement(name="priceGroupId", required=true, type=GroupKey.class)
    private IGroupKey priceGroupKey = new GroupKey();    
    private String capitalInvestment = null;
    @XmlElement(name="fiscalProductGroupHierarchyId", required=true, type=GroupKey.class)
    private IGroupKey fiscalProductGroupHierarchyKey = new GroupKey();
    private FailedSignOnAction failedSignOnAction = null;
    private Integer disableInactiveUserAccountDays = null;
    private String vatNumber = null;
    private Boolean isLive = null;
    @XmlElement(name="mmGroupHierarchyId", required=true, type=GroupKey.class )
    private IGroupKey mmGroupHierarchyKey = new GroupKey();
    /**
     * Transient, so the country code key is neither written to nor read from XML. Its setter also
     * assigns the field directly instead of using the template functions.
     */
    @XmlTransient
    private ICountryCodeKey countryCodeKey = null;
	private Integer volumetricWeightFactor = null;
    private Long customerForwarderSurcharge = null;
    /**
     * Both the field default and the getter's fallback are INDIRECT.
     */
    private ExchangeRateConversionMethod exchangeRateConversionMethod = ExchangeRateConversionMethod.INDIRECT;
    /**
     * Not written to XML, so template is null after unmarshalling and only templateKey is carried
     * over.
     */
    @XmlTransient
    private T template = null;
    @XmlElement(type=LocationTemplateKey.class)
    private ILocationTemplateKey templateKey = null;
    private Map< String, TemplateFieldType > fieldOptions = null;
    @XmlElement(name="exchangeRateGroupId", type=GroupKey.class)
    private IGroupKey exchangeRateGroupKey = new GroupKey();
    private String referenceName = null;
    private boolean isTemplate = false;
    private String templateId = null;
    private Date lastUpdated = null;
    private String fiscalLocationReference=null;
    /**
     * The id is not written to XML.
     */
    @XmlTransient
    private String id=null;
    private String privacyPolicyURL;
    private Boolean disallowAddressCapture = null;
    private Boolean disallowPhoneCapture = null;
    private Boolean disallowEmailCapture = null;
    private Float overrideWitnessRate = null;
    
    /**
     * Creates an empty LocationVO.
     */
    public Location()
    {
    	// Set the default location type to plain ol' Location.
    	locationType = ENTITY_NAME;
    	// The address comes from EntityFactory by QName, so the registered implementation is used.
    	// If the lookup fails, the error is logged and locationAddress stays null, and
    	// getLocationAddress then returns null.
    	try
    	{
    		locationAddress = (IAddressAndContact)EntityFactory.getInstance().getEntityByName(Address.ENTITY_QNAME);
    	}
    	catch ( UnknownEntityException ex )
    	{
			logger.log(1000, "Failed to construct address", ex);
		}
    }
    
    /**
     * Creates an empty LocationVO.
     */
    protected Location(String locationType)
    {
    	// Set the default location type to plain ol' Location.
    	this.locationType = locationType != null ?
    			locationType : ENTITY_NAME;
    	// This uses the same address setup and failure handling as the no-argument constructor.
    	try
    	{
    		locationAddress = (IAddressAndContact)EntityFactory.getInstance().getEntityByName(Address.ENTITY_QNAME);
    	}
    	catch ( UnknownEntityException ex )
    	{
			logger.log(1000, "Failed to construct address", ex);
		}
    }
    
    /**
     * Sets the baseCurrencyKey.
     * 
     * @param baseCurrencyKey The baseCurrencyKey to set
     */
    public void setBaseCurrencyKey( ICurrencyKey baseCurrencyKey ) throws PropertyValidationException 
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "baseCurrencyKey", baseCurrencyKey );
    }
    
    /**
     * Returns the baseCurrencyKey.
     * 
     * @return ICurrencyKey
     */
    @LorvemexJsonGetter(value="currencyId", isTemplateProperty=true )
    public ICurrencyKey getBaseCurrencyKey()
    {
    	return (ICurrencyKey)TemplateableEntityFunctions.getPropertyValue( this, "baseCurrencyKey", baseCurrencyKey, new CurrencyKey() );
    }
    
    /**
     * Sets the companyId.
     * 
     * @param companyId The companyId to set.
     * @throws PropertyValidationException 
     */
    @ValidateString(minLength=0, maxLength=MAX_COMPANY_ID_LENGTH)
    public void setCompanyId( String companyId ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "companyId", companyId );
    }
    
    /**
     * Returns the companyId.
     * 
     * @return String
     */
    @LorvemexJsonGetter(value="companyId", isTemplateProperty=true )
    public String getCompanyId()
    {
        return (String)TemplateableEntityFunctions.getPropertyValue( this, "companyId", companyId, "" );
    }
    
    /**
     * Sets the description.
     * 
     * @param description The description to set.
     * @throws PropertyValidationException 
     */
    @Required
    @ValidateString(minLength=1, maxLength=MAX_DESCRIPTION_LENGTH)
    public void setDescription( String description ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "description", description );
    }
    
    /**
     * Returns the description.
     * 
     * @return String
     */
    @LorvemexJsonGetter(value="description", isTemplateProperty=true )
    public String getDescription()
    {
        return (String)TemplateableEntityFunctions.getPropertyValue( this, "description", description, "" );
    }

    /**
     * Sets the documentCode.
     * 
     * @param documentCode The documentCode to set.
     * @throws PropertyValidationException 
     */
    @ValidateString(minLength=0, maxLength=MAX_DOCUMENT_CODE_LENGTH)
    public void setDocumentCode( String documentCode ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "documentCode", documentCode );
    }

    /**
     * Returns the documentCode.
     * 
     * @return String
     */
    @LorvemexJsonGetter(value="documentCode", isTemplateProperty=true )
    public String getDocumentCode()
    {
        return (String)TemplateableEntityFunctions.getPropertyValue( this, "documentCode", documentCode, "" );
    }

    /**
     * Sets the failedSignOnAttemptsAllowed.
     * 
     * @param failedSignOnAttemptsAllowed The failedSignOnAttemptsAllowed to set.
     * @throws PropertyValidationException 
     */
    @ValidateInteger(minValue=0)
    public void setFailedSignOnAttemptsAllowed( int failedSignOnAttemptsAllowed ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "failedSignOnAttemptsAllowed", failedSignOnAttemptsAllowed );
    }
    
    /**
     * Returns the failedSignOnAttemptsAllowed.
     * 
     * @return int
     */
    @LorvemexJsonGetter(value="failedSignOnAttemptsAllowed", isTemplateProperty=true )
    public int getFailedSignOnAttemptsAllowed()
    {
		// The result is cast to Integer and unboxed into int, so a null result would throw
		// NullPointerException. 0 is the fallback passed in.
		return (Integer)TemplateableEntityFunctions.getPropertyValue( this, "failedSignOnAttemptsAllowed", failedSignOnAttemptsAllowed, 0 );
	}
    
    /**
     * Sets the failedSignOnAttemptsWarningCount.
     * 
     * @param failedSignOnAttemptsWarningCount The failedSignOnAttemptsWarningCount to set.
     * @throws PropertyValidationException 
     */
    @ValidateInteger(minValue=0)
    public void setFailedSignOnAttemptsWarningCount( int failedSignOnAttemptsWarningCount ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "failedSignOnAttemptsWarningCount", failedSignOnAttemptsWarningCount );
    }
    
    /**
     * Returns the failedSignOnAttemptsWarningCount.
     * 
     * @return int
     */
    @LorvemexJsonGetter(value="failedSignOnAttemptsWarningCount", isTemplateProperty=true )
    public int getFailedSignOnAttemptsWarningCount()
    {
		return (Integer)TemplateableEntityFunctions.getPropertyValue( this, "failedSignOnAttemptsWarningCount", failedSignOnAttemptsWarningCount, 0 );
	}

    /**
     * Sets the localeKey.
     * 
     * @param localeKey The localeKey to set.
     * @throws PropertyValidationException 
     */
    @Required
    public void setLocaleKey( ILocaleKey localeKey ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "localeKey", localeKey );
    }
    
    /**
     * Returns the localeKey.
     * 
     * @return ILocaleKey
     */
    public ILocaleKey getLocaleKey()
    {
    	// This falls back to the JVM default locale whenever getDefinedLocaleKey returns null, so
    	// it never returns null. Use getDefinedLocaleKey to tell a defined key from the default.
    	ILocaleKey definedLocaleKey = getDefinedLocaleKey();
    	return definedLocaleKey != null ?
    			definedLocaleKey : new LocaleKey( Locale.getDefault() );
    }
    /**
     * Returns null when no locale key is defined, unlike getLocaleKey.
     */
    @LorvemexJsonGetter(value="definedLocaleKey", isTemplateProperty=true )
    public ILocaleKey getDefinedLocaleKey()
    {
    	return (ILocaleKey)TemplateableEntityFunctions.getPropertyValue( this, "localeKey", localeKey, null );
    }
    
    /**
     * <p>Returns the {@link ILocale} owned by this LocationVO.</p>
     *
     * @return The {@link ILocale}.
     */
    public ILocale getLocale()
    {
    	ILocaleKey localeId = getLocaleKey();
    	// A new core Locale is built on each call from the key's country, language and variant.
    	return new com.lorvemex.core.localisation.Locale( localeId.getCountry(), localeId.getLanguage(), localeId.getVariant() );
    }
    
    /**
     * Sets the locationType.
     * 
     * @param locationType The locationType to set.
     * @throws PropertyValidationException 
     */
    @Required
    @ValidateString(minLength=1, maxLength=MAX_LOCATION_TYPE_LENGTH)
    public void setLocationType( String locationType ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "locationType", locationType );
    }
    
    /**
     * Returns the locationType.
     * 
     * @return String
     */
    @LorvemexJsonGetter(value="locationType", isTemplateProperty=true )
    public String getLocationType()
    {
        return (String)TemplateableEntityFunctions.getPropertyValue( this, "locationType", locationType, "" );
    }

	/**
	 * Returns the emailConfiguration.
	 * 
	 * @return The emailConfiguration.
	 */
	@Override
	public ILocationEmailConfiguration getEmailConfiguration() 
	{
		return emailConfiguration;
	}

    /**
     * Sets the emailConfiguration.
     * 
     * @param emailConfiguration The emailConfiguration to set.
	 */
	public void setEmailConfiguration(ILocationEmailConfiguration emailConfiguration) throws PropertyValidationException 
	{
    	// The field is replaced before the template is attached, so it stays replaced even when
    	// PropertyValidationException is thrown. The template's child is named
    	// "emailConfiguration" before it is attached.
    	this.emailConfiguration = emailConfiguration;

    	// Update the template.
    	if( template != null && emailConfiguration instanceof ITemplateable )
    	{
    		try
    		{
	    		((ITemplate)template.getTemplate().getEmailConfiguration())
	    			.setTemplateReferenceName( "emailConfiguration" );
	    		((ITemplateable)emailConfiguration).setTemplate( template.getTemplate().getEmailConfiguration() );
    		}
    		catch( TemplateException ex )
    		{
    			logger.log( 1000, "Exception trying to set template onto emailConfiguration", ex );
    			throw new PropertyValidationException( "emailConfiguration", emailConfiguration, "Invalid", "INVALID" );
    		}
    	}
	}
	
	/**
     * Sets the startDate.
     * 
     * @param startDate The startDate to set.
     * @throws PropertyValidationException 
     */
    public void setStartDate( Date startDate ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "startDate", startDate );
    }
    
    /**
     * Returns the startDate.
     * 
     * @return Date
     */
    @LorvemexJsonGetter(value="startDate", isTemplateProperty=true )
    public Date getStartDate()
    {
        return (Date)TemplateableEntityFunctions.getPropertyValue( this, "startDate", startDate, null );
    }

    /**
     * Sets the supportEmailAddress.
     * 
     * @param supportEmailAddress The supportEmailAddress to set.
     * @throws PropertyValidationException 
     */
    @ValidateString(minLength=0, maxLength=MAX_SUPPORT_EMAIL_ADDRESS_LENGTH)
    public void setSupportEmailAddress( String supportEmailAddress ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "supportEmailAddress", supportEmailAddress );
    }
    
    /**
     * Returns the supportEmailAddress.
     * 
     * @return String
     */
    @LorvemexJsonGetter(value="supportEmailAddress", isTemplateProperty=true )
    public String getSupportEmailAddress()
    {
        return (String)TemplateableEntityFunctions.getPropertyValue( this, "supportEmailAddress", supportEmailAddress, "" );
    }

    /**
     * Sets the systemUserKey.
     * 
     * @param systemUserKey The systemUserKey to set.
     * @throws PropertyValidationException 
     */
    @Required
    public void setSystemUserKey( IUserKey systemUserKey ) throws PropertyValidationException 
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "systemUserKey", systemUserKey );
    }
    
    /**
     * Returns the systemUserKey.
     * 
     * @return IUserKey
     */
    @LorvemexJsonGetter(value="systemUserId", isTemplateProperty=true )
    public IUserKey getSystemUserKey() 
    {
        return (IUserKey)TemplateableEntityFunctions.getPropertyValue(this, "systemUserKey", systemUserKey, null);
    }

	/**
	 * Sets the location address.
	 * 
	 * @param locationAddress The IAddressAndContact to set.
	 */
    public void setLocationAddress( IAddressAndContact locationAddress ) throws PropertyValidationException
    {
    	// This follows the same order as setEmailConfiguration: the field is replaced first, then
    	// the template's address child is named "locationAddress" and attached. A
    	// TemplateException becomes a validation failure on "locationAddress".
    	this.locationAddress = locationAddress;

    	// Update the template.
    	if( template != null && locationAddress instanceof ITemplateable )
    	{
    		try
    		{
	    		((ITemplate)template.getTemplate().getLocationAddress())
	    			.setTemplateReferenceName( "locationAddress" );
	    		((ITemplateable)locationAddress).setTemplate( template.getTemplate().getLocationAddress() );
    		}
    		catch( TemplateException ex )
    		{
    			logger.log( 1000, "Exception trying to set template onto location address", ex );
    			throw new PropertyValidationException( "locationAddress", locationAddress, "Invalid", "INVALID" );
    		}
    	}
    }
	
	/**
	 * Returns the locationAddress of this location.
	 * 
	 * @return The IAddressAndContact.
	 */
    @Override
	public IAddressAndContact getLocationAddress()
	{
		return locationAddress;
	}

	/**
     * Sets the locationId.
     * 
     * @param locationId The locationId to set.
     * @throws PropertyValidationException 
     */
    @Required
    @Key
    @ValidateString(minLength=1, maxLength=MAX_LOCATION_ID_LENGTH)
    public void setLocationId( String locationId ) throws PropertyValidationException 
    { 
    	TemplateableEntityFunctions.setPropertyValue( this, "locationId", locationId );
    	// This runs only after the property was set without a PropertyValidationException, so a
    	// rejected id leaves the email configuration unchanged.
    	emailConfiguration.setLocationId( locationId );
    }
    
    /**
     * Returns the locationId.
     * 
     * @return String
     */
    @LorvemexJsonGetter(value="locationId", isTemplateProperty=true )
    public String getLocationId() 
    {
    	return (String)TemplateableEntityFunctions.getPropertyValue(this, "locationId", locationId, "");
    }

    /**
     * Returns the purgeDetails
     *  
     * @return The purgeDetails.
     */
    @Override
	public IPurgeDetails getPurgeDetails() 
    {
		return purgeDetails;
	}

    /**
     * Sets the purgeDetails.
     * 
     * @param purgeDetails The purgeDetails to set.
     */
	public void setPurgeDetails( IPurgeDetails purgeDetails ) throws PropertyValidationException 
	{
		// This follows the same order as the other child setters, but purge details get no
		// reference name here.
		this.purgeDetails = purgeDetails;

    	// Update the template.
    	if( template != null && purgeDetails instanceof ITemplateable )
    	{
    		try
    		{
    			((ITemplateable)purgeDetails).setTemplate( template.getTemplate().getPurgeDetails() );
    		}
    		catch( TemplateException ex )
    		{
    			logger.log( 1000, "Exception trying to set template onto purgeDetails", ex );
    			throw new PropertyValidationException( "purgeDetails", purgeDetails, "Invalid", "INVALID" );
    		}
    	}
	}
	
	/**
     * Sets the regionGroupKey.
     * @param groupKey The key to set.
	 * @throws PropertyValidationException If unable to set the region group key.
     */
    @Required
    public void setRegionGroupKey( IGroupKey groupKey ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "regionGroupKey", groupKey );
    }
    
    /**
     * Returns the regionGroupKey.
     * 
     * @return IGroupKey 
     */
    @LorvemexJsonGetter(value="regionGroupId", isTemplateProperty=true )
    public IGroupKey getRegionGroupKey()
    {
    	return (IGroupKey)TemplateableEntityFunctions.getPropertyValue( this, "regionGroupKey", regionGroupKey, new GroupKey() );
    }
    
    /**
     * Returns the defaultMenuGroupKey.
     * This is the ID of the root product group.
     * 
     * @return IGroupKey.
     */
    @LorvemexJsonGetter(value="defaultMenuGroupId", isTemplateProperty=true )
	public IGroupKey getDefaultMenuGroupKey()
	{
	    return (IGroupKey)TemplateableEntityFunctions.getPropertyValue( this, "defaultMenuGroupKey", defaultMenuGroupKey, new GroupKey() );
	}
	
	/**
	 * Sets the defaultMenuGroupKey. This is the ID of the root product group.
	 * 
	 * @param groupKey The defaultMenuGroupKey to set.
	 * @throws PropertyValidationException If not able to set the default menu group key.
	 */
	public void setDefaultMenuGroupKey( IGroupKey groupKey ) throws PropertyValidationException 
	{
	    // If the given group key is null or empty, reset the default menu group key to be the menu group key.
		if( groupKey != null && !groupKey.isEmpty() )
		{
			TemplateableEntityFunctions.setPropertyValue( this, "defaultMenuGroupKey", groupKey );
		}
		else
		{
			// A null or empty key copies the current menu group key. When both keys are being set,
			// set the menu group key first, or the default takes the old one.
			TemplateableEntityFunctions.setPropertyValue( this, "defaultMenuGroupKey", getMenuGroupKey() );
		}
	}

	/**
	 * Returns the menuGroupKey.
	 * This is the key of the root Menu Group.
	 * 
	 * @return IGroupKey.
	 */
	@LorvemexJsonGetter(value="menuGroupId", isTemplateProperty=true )
	public IGroupKey getMenuGroupKey()
	{
	    return (IGroupKey)TemplateableEntityFunctions.getPropertyValue( this, "menuGroupKey", menuGroupKey, new GroupKey() );
	}
	
	/**
	 * Sets the menuGroupKey.
	 * This is the key of the root Menu Group.
	 * 
	 * @param groupKey The menuGroupKey to set.
	 * @throws PropertyValidationException If not able to set the menu group key.
	 */
	public void setMenuGroupKey( IGroupKey groupKey ) throws PropertyValidationException 
	{
		TemplateableEntityFunctions.setPropertyValue( this, "menuGroupKey", groupKey );
	}

	/**
	 * Returns the priceGroupKey.
	 * 
	 * @return IGroupKey.
	 */
	@LorvemexJsonGetter(value="priceGroupId", isTemplateProperty=true)
	public IGroupKey getPriceGroupKey()
	{
	    return (IGroupKey)TemplateableEntityFunctions.getPropertyValue( this, "priceGroupKey", priceGroupKey, new GroupKey() );
	}
	
	/**
	 * Sets the priceGroupKey.
	 * 
	 * @param groupKey The priceGroupKey to set.
	 * @throws PropertyValidationException If setting fails.
	 */
	public void setPriceGroupKey( IGroupKey groupKey ) throws PropertyValidationException 
	{
		TemplateableEntityFunctions.setPropertyValue( this, "priceGroupKey", groupKey );
	}
       
    /**
     * Returns the failedSignOnAction.
     * 
     * @return FailedSignOnAction
     */
    @LorvemexJsonGetter(value="failedSignOnAction", isTemplateProperty=true )
    public FailedSignOnAction getFailedSignOnAction() {
		// A location with no action set reads as TEMPORARY_LOCK_OUT.
		return (FailedSignOnAction)TemplateableEntityFunctions.getPropertyValue( this, "failedSignOnAction", failedSignOnAction, FailedSignOnAction.TEMPORARY_LOCK_OUT );
	}

	/**
     * Sets the failedSignOnAction.
     * 
     * @param failedSignOnAction The failedSignOnAction to set.
     * @throws PropertyValidationException 
     */
	public void setFailedSignOnAction(FailedSignOnAction failedSignOnAction) throws PropertyValidationException {
		TemplateableEntityFunctions.setPropertyValue( this, "failedSignOnAction", failedSignOnAction );
	}

	/**
     * Returns the disableInactiveUserAccountDays.
     * 
     * @return int
     */
	@LorvemexJsonGetter(value="disableInactiveUserAccountDays", isTemplateProperty=true )
    public int getDisableInactiveUserAccountDays() {
		return (Integer)TemplateableEntityFunctions.getPropertyValue( this, "disableInactiveUserAccountDays", disableInactiveUserAccountDays, 0 );
	}

    /**
     * Sets the disableInactiveUserAccountDays.
     * 
     * @param disableInactiveUserAccountDays The disableInactiveUserAccountDays to set.
     * @throws PropertyValidationException 
     */
	public void setDisableInactiveUserAccountDays(int disableInactiveUserAccountDays) throws PropertyValidationException {
		TemplateableEntityFunctions.setPropertyValue( this, "disableInactiveUserAccountDays", disableInactiveUserAccountDays );
	}

	/**
     * Sets the vatNumber.
     * 
     * @param vatNumber The vatNumber to set.
     * @throws PropertyValidationException 
     */
    @ValidateString(minLength=0, maxLength=MAX_VAT_NUMBER_LENGTH)    
    public void setVatNumber( String vatNumber ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "vatNumber", vatNumber );
    }
    
    /**
     * Returns the vatNumber.
     * 
     * @return String
     */
    @LorvemexJsonGetter(value="vatNumber", isTemplateProperty=true)
    public String getVatNumber()
    {
        return (String)TemplateableEntityFunctions.getPropertyValue( this, "vatNumber", vatNumber, "" );
    }

    /**
     * Sets the isLive.
     * 
     * @param isLive The isLive to set.
     * @throws PropertyValidationException If the property could not be set 
     */
    public void setIsLive( boolean isLive ) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "isLive", isLive );
    }

    /**
     * Returns the isLive.
     * 
     * @return boolean
     */
    @LorvemexJsonGetter(value="isLive", isTemplateProperty=true)
    public boolean getIsLive()
    {
        // An unset flag reads as not live.
        return (Boolean)TemplateableEntityFunctions.getPropertyValue( this, "isLive", isLive, Boolean.FALSE );
    }

	/**
     * Sets the mmGroupHierarchyKey.
     * 
     * @param mmGroupHierarchyKey The mmGroupHierarchyKey to set.
     * @throws PropertyValidationException 
     */
    public void setMmGroupHierarchyKey( IGroupKey  mmGroupHierarchyKey ) throws PropertyValidationException 
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "mmGroupHierarchyKey", mmGroupHierarchyKey );
    }
    
    /**
     * Returns the mmGroupHierarchyKey.
     * 
     * @return IGroupKey
     */
    @LorvemexJsonGetter(value="mmGroupHierarchyId", isTemplateProperty=true)
    public IGroupKey getMmGroupHierarchyKey()
    {
    	return (IGroupKey)TemplateableEntityFunctions.getPropertyValue( this, "mmGroupHierarchyKey", mmGroupHierarchyKey, new GroupKey() );
    }

	/**
	 * Sets the Country Code key of the location.
	 * 
	 * @param countryCodeKey countryCodeKey to set.
	 * @throws PropertyValidationException an exception which occurs when fails to set property.
	 */
	public void setCountryCodeKey(ICountryCodeKey countryCodeKey) throws PropertyValidationException
	{
		this.countryCodeKey = countryCodeKey;
	}

	/**
	 * <p>Returns the countryCode</p>
	 * 
	 * @return The countrycode.
	 */
	public ICountryCodeKey getCountryCodeKey() {
		return countryCodeKey;
	}

	public void setVolumetricWeightFactor(int volumetricWeightFactor) throws PropertyValidationException {
		TemplateableEntityFunctions.setPropertyValue( this, "volumetricWeightFactor", volumetricWeightFactor );
	}

	@LorvemexJsonGetter(value="volumetricWeightFactor", isTemplateProperty=true)
	public int getVolumetricWeightFactor() {
		return (Integer)TemplateableEntityFunctions.getPropertyValue( this, "volumetricWeightFactor", volumetricWeightFactor, 0 );
	}
	
	/**
	 * Getter method for getting customer surcharge.
	 * 
	 * @return long customer forwarder surcharge
	 */
	@LorvemexJsonGetter(value="customerForwarderSurcharge", isTemplateProperty=true)
	public long getCustomerForwarderSurcharge() {
		// The fallback must be a long literal. An int 0 would box to Integer, and the cast to Long
		// would throw whenever the fallback is returned.
		return (Long)TemplateableEntityFunctions.getPropertyValue( this, "customerForwarderSurcharge", customerForwarderSurcharge, 0l );
	}
	
	/**
	 * Setter method for setting customer surcharge.
	 * 
	 * @param customerForwarderSurcharge Customer forwarder surcharge value.
	 */
	public void setCustomerForwarderSurcharge( long customerForwarderSurcharge ) throws PropertyValidationException
	{
		TemplateableEntityFunctions.setPropertyValue( this, "customerForwarderSurcharge", customerForwarderSurcharge );
	}
	
	/**
	 * <p>Method to set the exchange rate conversion method.</p>
	 * 
	 * @param exchangeRateConversionMethod The Method value: Direct or Indirect.
	 * @throws PropertyValidationException for property exception.
	 */
	public void setExchangeRateConversionMethod(ExchangeRateConversionMethod exchangeRateConversionMethod) throws PropertyValidationException 
	{
		TemplateableEntityFunctions.setPropertyValue( this, "exchangeRateConversionMethod", exchangeRateConversionMethod );
	}

	/**
	 * <p>Get the currency exchange rate conversion method defined in the location module.</p>
	 * 
	 * @return The Location's currency exchange rate conversion method-Direct or Indirect.
	 */
	@LorvemexJsonGetter(value="exchangeRateConversionMethod", isTemplateProperty=true)
	public ExchangeRateConversionMethod getExchangeRateConversionMethod() {
		return (ExchangeRateConversionMethod)TemplateableEntityFunctions.getPropertyValue( this, "exchangeRateConversionMethod", exchangeRateConversionMethod, ExchangeRateConversionMethod.INDIRECT );
	}

	/**
     * Sets the exchangeRateGroupKey.
     * 
     * @param exchangeRateGroupKey The exchangeRateGroupKey to set.
     * @throws PropertyValidationException 
     */
	public void setExchangeRateGroupKey( IGroupKey  exchangeRateGroupKey ) throws PropertyValidationException 
    {
    	TemplateableEntityFunctions.setPropertyValue( this, "exchangeRateGroupKey", exchangeRateGroupKey );
    }
    
    /**
     * Returns the exchangeRateGroupKey.
     * 
     * @return IGroupKey
     */
	@LorvemexJsonGetter(value="exchangeRateGroupId", isTemplateProperty=true)
    public IGroupKey getExchangeRateGroupKey()
    {
    	return (IGroupKey)TemplateableEntityFunctions.getPropertyValue( this, "exchangeRateGroupKey", exchangeRateGroupKey, new GroupKey() );
    }
	
	/**
     * Getter for Privacy Policy URl in Location configuration
     * 
     * @return the PrivacyPolicyURL
     */
    @LorvemexJsonGetter(value="privacyPolicyURL", isTemplateProperty=true)
    public String getPrivacyPolicyURL()
 	{
    	return (String)TemplateableEntityFunctions.getPropertyValue( this, "privacyPolicyURL", privacyPolicyURL, StringUtils.emptyString() );
 	}

    /**
     * Setter for Privacy Policy URl in Location configuration
     * 
     * @param privacyPolicyURL the PrivacyPolicyURL to set.
     */
	public void setPrivacyPolicyURL(String privacyPolicyURL) throws PropertyValidationException 
	{
		TemplateableEntityFunctions.setPropertyValue( this, "privacyPolicyURL", privacyPolicyURL );
	}
	
	/**
	 * <p> Method to set the FiscalProductGroupHierarchyKey.</p>
	 * 
	 * @param fiscalProductGroupHierarchyKey the IGroupKey to set.
	 * @throws PropertyValidationException if there is a group key exception.
	 */
	public void setFiscalProductGroupHierarchyKey( IGroupKey fiscalProductGroupHierarchyKey ) throws PropertyValidationException {
		TemplateableEntityFunctions.setPropertyValue( this, "fiscalProductGroupHierarchyKey", fiscalProductGroupHierarchyKey );
	}

	/**
     * Returns the FiscalProductGroupHierarchy ID.
     * 
     * @return IGroupKey
     */
    @LorvemexJsonGetter(value="fiscalProductGroupHierarchyId", isTemplateProperty=true)
     public IGroupKey getFiscalProductGroupHierarchyKey()
    {
    	return (IGroupKey)TemplateableEntityFunctions.getPropertyValue( this, "fiscalProductGroupHierarchyKey", fiscalProductGroupHierarchyKey, new GroupKey() );
    } 
    /**
     * Method to get disallowAddressCapture field.
     *
     * @return
     */
    @LorvemexJsonGetter(value = "disallowAddressCapture", isTemplateProperty = true)
    public boolean getDisallowAddressCapture()
    {
        return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "disallowAddressCapture", disallowAddressCapture, Boolean.FALSE);
    }
    
    /**
     * Method to disallowAddressCapture field.
     *
     * @param disallowAddressCapture.
     */
    public void setDisallowAddressCapture( boolean disallowAddressCapture) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue(this, "disallowAddressCapture", disallowAddressCapture);
    }
    
    /**
     * Method to get disallowPhoneCapture field.
     *
     * @return
     */
    @LorvemexJsonGetter(value = "disallowPhoneCapture", isTemplateProperty = true)
    public boolean getDisallowPhoneCapture()
    {
        return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "disallowPhoneCapture", disallowPhoneCapture, Boolean.FALSE);
    }

    /**
     * Method to disallowPhoneCapture field.
     *
     * @param disallowPhoneCapture.
     */
    public void setDisallowPhoneCapture( boolean disallowPhoneCapture) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue(this, "disallowPhoneCapture", disallowPhoneCapture);
    }
    
    /**
     * Gets disallowEmailCapture at the location level.
     *
     * @return
     */
    @LorvemexJsonGetter(value = "disallowEmailCapture", isTemplateProperty = true)
    public boolean getDisallowEmailCapture()
    {
        return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "disallowEmailCapture", disallowEmailCapture, Boolean.FALSE);
    }
    
    /**
     * Set the disallowEmailCapture field.
     *
     * @param disallowEmailCapture
     */
    public void setDisallowEmailCapture( boolean disallowEmailCapture) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue(this, "disallowEmailCapture", disallowEmailCapture);
    }
    
    /**
     * Method to set overrideWitnessRate field.
     *
     * @param overrideWitnessRate.
     */
	@ValidatePercentageFloat
    public void setOverrideWitnessRate(float overrideWitnessRate) throws PropertyValidationException
    {
    	TemplateableEntityFunctions.setPropertyValue(this, "overrideWitnessRate", overrideWitnessRate);
    }
    
    /**
     * Method to get overrideWitnessRate field.
     *
     * @return
     */
    @LorvemexJsonGetter(value = "overrideWitnessRate", isTemplateProperty = true)
    public float getOverrideWitnessRate()
    {
        // The fallback is a float literal so that it boxes to Float and matches the cast.
        return (Float) TemplateableEntityFunctions.getPropertyValue(this, "overrideWitnessRate", overrideWitnessRate, 0.0f);
    }
    
    /**
     * Sets the last updated time stamp.
     * @param set The time stamp to be set at this location
     */
    public void setLastUpdated( Date set )
    {
    	lastUpdated = set;
    }
    
    /**
     * Method to get last updated time stamp.
     *
     * @return date last updated 
     */
	public Date getLastUpdated()
    {
        return lastUpdated;
    }
    
    @Override
	public ILocationKey getKey()
    {
        // The key is built from the field itself, not from getLocationId.
        return new LocationKey( locationId );
    }

    @Override
	public void setKeyProperties(ILocationKey key)
    {
    	// Writes the field directly rather than through setLocationId.
    	locationId = key.getLocationId();
	}

	public String getCapitalInvestment() {
		return capitalInvestment;
	}

	public void setCapitalInvestment(String capitalInvestment) {
		this.capitalInvestment = capitalInvestment;
	}
	
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	/* (non-Javadoc)
	 * @see com.lorvemex.core.templates.IKeyedTemplateable#getTemplateKey()
	 */
	@Override
	public ILocationTemplateKey getTemplateKey() {
		return templateKey;
	}

	@Override
	public void setTemplateKey(ILocationTemplateKey key) {
		this.templateKey = key;		
	}
	
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}
	
	/**
	 * Sets the template used to define this location template.
	 * @param templateHolder The holding VO that contains the meta data
	 * for the template.
	 * @throws TemplateException Thrown if there is a problem associating
	 * the template.
	 */
	@Override
	public void setTemplate( T templateHolder ) throws TemplateException
	{
		// Test if the entity has been set up as a template.
		if( isTemplate && templateHolder != null )
		{
			// A template cannot itself be templated. Passing null is still allowed, so a template
			// can always clear its link.
			throw new TemplateException( 2, "CANT_TEMPLATE_A_TEMPLATE" );
		}
		
		// Check if we are just clearing the template.
		if( templateHolder == null )
		{
			template = null;
			templateKey = null;
		}
		else
		{
			// Check if the given VO is a template.
			if( !(templateHolder.getTemplate() instanceof ITemplate) || 
					!((ITemplate)templateHolder.getTemplate()).getIsTemplate() )
			{
				// The holder's inner object must be an ITemplate flagged as a template. Anything
				// else is rejected before template or templateKey changes.
				throw new TemplateException( 1, "NOT_A_TEMPLATE" );
			}
			
			// Now set the template.
			template = templateHolder;
			// The key is taken from the holder, so templateKey always matches the template set
			// here. The template's field values are then merged into this entity before the
			// children are linked.
			templateKey = (ILocationTemplateKey)template.getKey();
			
			// Now massage the template fields into this.
			TemplateableEntityFunctions.massageTemplateFields( this, (ITemplate)templateHolder.getTemplate() );
		}
		
		// Update deeper templates.
		if( templateHolder != null )
		{
			// Child templates are attached only when a template is given. Each child takes the
			// matching child of the holder's template, and the address and email templates get
			// their reference names first.
			if( locationAddress instanceof ITemplateable )
			{
				// Ensure the template references are OK.
				((ITemplate)templateHolder.getTemplate().getLocationAddress())
					.setTemplateReferenceName("locationAddress");
				((ITemplateable)locationAddress).setTemplate( templateHolder.getTemplate().getLocationAddress() );
			}
			if( purgeDetails instanceof ITemplateable )
			{
				((ITemplateable)purgeDetails).setTemplate( templateHolder.getTemplate().getPurgeDetails() );
			}
			if( emailConfiguration instanceof ITemplateable )
			{
				((ITemplate)templateHolder.getTemplate().getEmailConfiguration())
					.setTemplateReferenceName("emailConfiguration");
					((ITemplateable)emailConfiguration).setTemplate( templateHolder.getTemplate().getEmailConfiguration() );
			}
		}
	}
	
	/**
	 * Gets the VO that is a template of this.
	 * @return The VO that is the template or null if one
	 * is not defined.
	 */
	@Override
	public T getTemplate()
	{
		return template;
	}
	
	/**
	 * Gets the mapping of fields to template options.
	 * @return The map of field name to the template field type. Will
	 * return null if this VO is not a template, or a map if it is a 
	 * template. 
	 */
	public Map< String, TemplateFieldType > getFieldOptions()
	{
		// Non-templates have no field options. For a template the map is created on first call, so
		// this never returns null while isTemplate is true.
		if( !isTemplate ) return null;
		
		if( fieldOptions == null )
		{
			// We need to setup the VO options.
			fieldOptions = new FieldOptionsMap();
		}
		
		return fieldOptions;
	}	
	
	/**
	 * Method called to set the field options.
	 * @param options The mapping of field names to template
	 * options.
	 */
	public void setFieldOptions( Map< String, TemplateFieldType > options )
	{
		// Calls are ignored unless this is a template. The contents are replaced, not merged: old
		// entries are cleared before the given ones are copied in.
		if( !isTemplate ) return;
		if( this.fieldOptions == null )
		{
			this.fieldOptions = new FieldOptionsMap();
		}
		this.fieldOptions.clear();
		this.fieldOptions.putAll( options );
	}
	
	/**
	 * Gets the name of the entity that this object is a template of.
	 * @return The name of the entity, "location".
	 */
	public String getTemplatedEntityName()
	{
		// This is the same text as ENTITY_NAME.
		return "location";
	}
	
	/**
	 * Returns the entity name of the object that this entity is a template
	 * of.
	 * @return The qualified name of the entity that this is a template for.
	 */
	public QName getTemplatedEntityQName()
	{
		return ENTITY_QNAME;
	}
	
	/**
	 * Gets the reference name to use for this template.
	 * @return The reference name for this template.
	 */
	public String getTemplateReferenceName()
	{
		// Falls back to "location" until a parent sets a reference name.
		return referenceName != null ?
				referenceName : getTemplatedEntityName();
	}
	
	/**
	 * Setter method to set the reference name for the entity that this
	 * object is a template of. This provides a label that can be used
	 * to work out the role that this plays in any grouping scenario.
	 * @param name The name of the template.
	 */
	public void setTemplateReferenceName( String name )
	{
		this.referenceName = name;
	}
	
	/**
	 * Method called to get all the children of this template.
	 * @return The list of templates inside this.
	 */
	public List< ITemplate > getTemplateChildren()
	{
		// Return an empty list if we are not a template.
		if( !isTemplate ) return Collections.EMPTY_LIST;
		
		// For a template a new list is built on each call. The Collections.EMPTY_LIST returned for
		// a non-template is shared and immutable, so callers must not add to it.
		List< ITemplate > childList =
				new ArrayList< ITemplate >();
		if( locationAddress instanceof ITemplate )
		{
			// Ensure the template references are OK.
			((ITemplate)locationAddress).setTemplateReferenceName( "locationAddress" );
			// The reference name is reset on every call, so the address child always reports as
			// "locationAddress".
			childList.add( (ITemplate)locationAddress );
		}
		if( purgeDetails instanceof ITemplate )
		{
			childList.add( (ITemplate)purgeDetails );
		}
		if( emailConfiguration instanceof ITemplate )
		{
			childList.add( (ITemplate)emailConfiguration );
		}
		return childList;
	}
	
	/**
	 * Method called to determine if this VO template defines a template
	 * entity.
	 * @return TRUE If this class is a template.
	 */
	public boolean getIsTemplate()
	{
		return isTemplate;
	}

	
	/**
	 * Setter method called to set whether this template is to be set up as a template
	 * and hence to start monitoring the updates made
	 * @param isTemplate TRUE If this class should possess template meta data.
	 * @throws TemplateException Thrown if there is a problem and this class should not
	 * be set up as a template.
	 */
	public void setIsTemplate( boolean isTemplate )
			throws TemplateException
	{
		// This mirrors the rule in setTemplate: an entity that has a template cannot become a
		// template. Turning the flag off is always allowed.
		if( this.template != null && isTemplate )
		{
			throw new TemplateException( 3, "CANT_USE_TEMPLATED_AS_TEMPLATE" );
		}
		this.isTemplate = isTemplate;		
		
		// If we are no longer a template then the field options should be cleared.
		if( !isTemplate )
		{
			// Field options exist only on templates, so they are dropped when the flag is cleared.
			this.fieldOptions = null;
		}
		
		// The flag is pushed to each child that is an ITemplate, with the same reference names
		// used when linking children in setTemplate.
		if( locationAddress instanceof ITemplate )
		{
			// Ensure the template references are OK.
			((ITemplate)locationAddress).setTemplateReferenceName( "locationAddress" );
			((ITemplate)locationAddress).setIsTemplate( isTemplate );
		}
		if( purgeDetails instanceof ITemplate )
		{
			((ITemplate)purgeDetails).setIsTemplate( isTemplate );
		}
		if( emailConfiguration instanceof ITemplate )
		{
			((ITemplate)emailConfiguration).setTemplateReferenceName( "emailConfiguration" );
			((ITemplate)emailConfiguration).setIsTemplate( isTemplate );
		}
	}
	
	/**
	 * Setter method for the ID to give this template.
	 * @param templateId The ID of the template in max length 40 
	 * characters.
	 * @throws PropertyValidationException Thrown if there is a 
	 * problem with the property.
	 */
	@ValidateString( maxLength=MAX_TEMPLATE_ID_LENGTH )
	public void setTemplateId( String templateId )
			throws PropertyValidationException
	{
		// The field is assigned directly; the length limit comes only from the annotation.
		this.templateId = templateId;
	}
	
	/**
	 * Getter method for the template ID of this template. This uniquely 
	 * identifies the template.
	 * @return The ID that defines this template.
	 */
	public String getTemplateId()
	{
		// Never returns null; an unset id reads as an empty string.
		return this.templateId == null ? "" : this.templateId;
	}
	
	// Restores the template hierarchy of the children after unmarshalling.
	protected void afterUnmarshal( Unmarshaller u, Object parent )
	{
		try
		{
			// JAXB calls this after the fields are filled. With field access, isTemplate is set
			// without going through setIsTemplate, so re-applying it pushes the flag and reference
			// names down to the address, purge details and email configuration. A
			// TemplateException here is only logged, so unmarshalling still returns the object.
			setIsTemplate( isTemplate );
		}
		catch( TemplateException ex )
		{
			logger.log( 1000, "Exception attempting to restore template hierarchy", ex );
		}
	}
	
	/**
	 * Getter method for the fiscal location reference that this location maps
	 * onto.
	 * @return The reference of the fiscal location.
	 */
	@LorvemexJsonGetter(value="fiscalLocationReference", isTemplateProperty=true )
	public String getFiscalLocationReference()
	{
		return (String)TemplateableEntityFunctions.getPropertyValue( this, "fiscalLocationReference", fiscalLocationReference, StringUtils.emptyString() );
	}
	
	/**
	 * Setter method for the fiscal location reference that this location maps
	 * onto.
	 * @param fiscalLocationReference The reference of the fiscal location.
	 */
	public void setFiscalLocationReference( String fiscalLocationReference )
	{
		TemplateableEntityFunctions.setPropertyValue( this, "fiscalLocationReference", fiscalLocationReference );
	}
}
