package com.lorvemex.mfc.company;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.image.IImageKey;
import com.lorvemex.core.image.ImageKey;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.address.Address;
import com.lorvemex.mfc.address.IAddress;
import com.lorvemex.mfc.currency.CurrencyKey;
import com.lorvemex.mfc.currency.ICurrencyKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>
 * Java Class for Company complex type.
 * </p>
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (name = "Company", namespace = "http://www.lorvemex.com/retail", propOrder = {
        "companyId",
        "name",
        "currencyKey",
        "emailAddress",
        "logoImageKey",
        "address",
        "registrationInfo",
        "websiteURL",
        "phoneNumber",
        "lastUpdated",
        "localeKey"
    })
@XmlRootElement (name = Company.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class Company implements ICompany, ITimestampedEntity
{
    // Only used when building the default registered address fails. Fields are bound directly
    // (XmlAccessType.FIELD), so the marshalled XML carries raw field values. A null string is left
    // out rather than written as the empty string its getter returns.
    private static final Logger logger = Logger.getLogger (Company.class);

    // Kept fixed so that Company instances serialized earlier still deserialize. Changing it
    // breaks that.
    private static final long serialVersionUID = 1L;

    /** Entity name. Matches the name of the instance element. */
    public static final String ENTITY_NAME = "company";

    /** Entity namespace qualified name. */
    public static final QName ENTITY_QNAME = new QName ("http://www.lorvemex.com/retail", ENTITY_NAME,
        "retail");

    /** Name of this entity data type in an application process. */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Company";

    /** This entity's data type in an application process. */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
        new ApplicationProcessDataType (ENTITY_DATA_TYPE_NAME, ICompany.class.getName ());

    /** {@value} */
    public static final String DEFAULT_COMPANY_ID = "1";

    /** Maximum length of {@value} characters. */
    public static final int MAX_COMPANY_ID_LENGTH = 20;

    /** Maximum length of {@value} characters. */
    public static final int MAX_NAME_LENGTH = 40;

    /** Maximum length of {@value} characters. */
    public static final int MAX_EMAIL_ADDRESS_LENGTH = 255;

    /** Maximum length of {@value} characters. */
    public static final int MAX_PHONE_NUMBER_LENGTH = 20;

    /** Maximum length of {@value} characters. */
    public static final int MAX_REGISTRATION_INFO_LENGTH = 100;

    /** Maximum length of {@value} characters. */
    public static final int MAX_WEB_SITE_URL_LENGTH = 50;

    /** Company name. */
    private String name = null;

    /** Currency used in this company. */
    @XmlElement (name = "currencyId", type = CurrencyKey.class)
    private ICurrencyKey currencyKey = new CurrencyKey ();

    /** Company's ID. */
    private String companyId = null;

    /** Company's email address. */
    private String emailAddress = null;

    /** Logo image key. */
    @XmlElement (name = "logoImageId", type = ImageKey.class)
    private IImageKey logoImageKey = null;

    /** Company's address. */
    @XmlElement (type = Address.class)
    private IAddress address = null;

    /** Registration info. */
    private String registrationInfo = null;

    /** Website's URL. */
    private String websiteURL = null;

    /** Company's phone number. */
    private String phoneNumber = null;

    /** Last updated on. */
    private Date lastUpdated = null;

    /** Locale identifier. */
    @XmlElement (name = "localeId", type = LocaleKey.class)
    private ILocaleKey localeKey = null;

    /** Surrogate key. */
    @XmlTransient
    private String id = null;



    /**
     * Sets the name.
     *
     * @param name
     *            the new name. Must be a valid property.
     *
     * @throws PropertyValidationException
     */
    @Required
    @ValidateString (minLength = 1, maxLength = Company.MAX_NAME_LENGTH)
    public void setName (final String name)
            throws PropertyValidationException
    {
        // Stores the value as given. The required rule and the 1 to 40 character length rule are
        // declared by the annotations, not checked in this body.
        this.name = name;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.mfc.company.ICompany#getName()
     */
    public String getName ()
    {
        // Null reads back as the empty string, so callers cannot tell an unset name from a blank
        // one.
        return (name == null) ? "" : name;
    }



    /**
     * Sets the currency key.
     *
     * @param currencyKey
     *            the new currency key. Must be a valid property.
     *
     * @throws PropertyValidationException
     */
    @Required
    public void setCurrencyKey (final ICurrencyKey currencyKey)
            throws PropertyValidationException
    {
        // Null is accepted here and replaces the non-null CurrencyKey the field starts with.
        this.currencyKey = currencyKey;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.mfc.company.ICompany#getCurrencyKey()
     */
    public ICurrencyKey getCurrencyKey ()
    {
        return this.currencyKey;
    }



    /**
     * Sets the company id.
     *
     * @param companyId
     *            the new company id. Must be a valid property.
     *
     * @throws PropertyValidationException
     */
    @Key
    @ValidateString (minLength = 1, maxLength = Company.MAX_COMPANY_ID_LENGTH)
    public void setCompanyId (final String companyId)
            throws PropertyValidationException
    {
        // This is a direct assignment. setKeyProperties also writes this field, but not through
        // this setter and its annotations.
        this.companyId = companyId;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.mfc.company.ICompany#getCompanyId()
     */
    public String getCompanyId ()
    {
        // Maps null to the empty string. getKey reads the raw field instead.
        return (this.companyId == null) ? "" : this.companyId;
    }



    /**
     * Gets the email address.
     *
     * @return the email address.
     */
    public String getEmailAddress ()
    {
        return (emailAddress == null) ? "" : emailAddress;
    }



    /**
     * Sets the email address.
     *
     * @param emailAddress
     *            the new email address. Must be a valid property.
     *
     * @throws PropertyValidationException
     */
    @ValidateString (maxLength = Company.MAX_EMAIL_ADDRESS_LENGTH)
    public void setEmailAddress (final String emailAddress)
            throws PropertyValidationException
    {
        this.emailAddress = emailAddress;
    }



    /**
     * Sets the logo image key.
     *
     * @param imageKey
     *            the image key.
     *
     * @throws PropertyValidationException
     *             the property validation exception
     */
    public void setLogoImageKey (final IImageKey imageKey)
            throws PropertyValidationException
    {
        this.logoImageKey = imageKey;
    }



    /**
     * Gets the logo image key.
     *
     * @return the logo image key.
     */
    public IImageKey getLogoImageKey ()
    {
        return this.logoImageKey;
    }



    /**
     * Gets the registered address, creating an empty one if none is set.
     *
     * @return the registered address.
     */
    public IAddress getRegisteredAddress ()
    {
        if (this.address == null) {
            try {
                // The address is created lazily through the entity factory and then kept. The
                // first read therefore changes the entity: a later marshal includes this empty
                // address.
                this.address = (IAddress) EntityFactory.getInstance ().getEntityByName (Address.ENTITY_QNAME);
            } catch (UnknownEntityException ex) {
                // On failure the error is logged and the field stays null, so this getter can
                // still return null.
                logger.log (1000, "Failed to construct address", ex);
            }
        }
        return this.address;
    }



    /**
     * Sets the registered address.
     *
     * @param address
     *            the new registered address.
     *
     * @throws PropertyValidationException
     */
    public void setRegisteredAddress (final IAddress address)
            throws PropertyValidationException
    {
        // Passing null makes the next getRegisteredAddress call build a fresh empty address.
        this.address = address;
    }



    /**
     * Gets the registration info.
     *
     * @return the registration info.
     */
    public String getRegistrationInfo ()
    {
        return (registrationInfo == null) ? "" : registrationInfo;
    }



    /**
     * Sets the registration info.
     *
     * @param registrationInfo
     *            the new registration info. Must be a valid property.
     *
     * @throws PropertyValidationException
     */
    @ValidateString (maxLength = Company.MAX_REGISTRATION_INFO_LENGTH)
    public void setRegistrationInfo (final String registrationInfo)
            throws PropertyValidationException
    {
        this.registrationInfo = registrationInfo;
    }



    /**
     * Gets the website URL.
     *
     * @return the website URL.
     */
    public String getWebsiteURL ()
    {
        return (websiteURL == null) ? "" : websiteURL;
    }



    /**
     * Sets the website URL.
     *
     * @param websiteURL
     *            the new website URL. Must be a valid property.
     *
     * @throws PropertyValidationException
     */
    @ValidateString (maxLength = Company.MAX_WEB_SITE_URL_LENGTH)
    public void setWebsiteURL (final String websiteURL)
            throws PropertyValidationException
    {
        this.websiteURL = websiteURL;
    }



    /**
     * Gets the phone number.
     *
     * @return the phone number.
     */
    public String getPhoneNumber ()
    {
        // Unlike the other string getters, this returns null when no phone number is set.
        return this.phoneNumber;
    }



    /**
     * Sets the phone number.
     *
     * @param phoneNumber
     *            the new phone number. Must be a valid property.
     *
     * @throws PropertyValidationException
     */
    @ValidateString (maxLength = Company.MAX_PHONE_NUMBER_LENGTH)
    public void setPhoneNumber (final String phoneNumber)
            throws PropertyValidationException
    {
        this.phoneNumber = phoneNumber;
    }



    /*
     * (non-Javadoc)
     *
     * @see
     * com.lorvemex.core.entities.ITimestampedEntity#setLastUpdated(java.util.Date
     * )
     */
    public void setLastUpdated (final Date lastUpdated)
            throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.ITimestampedEntity#getLastUpdated()
     */
    public Date getLastUpdated ()
    {
        return this.lastUpdated;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.IKeyedEntity#getKey()
     */
    @Override
    public ICompanyKey getKey ()
    {
        // Builds a new key on each call from the raw field. An unset id gives a key holding null,
        // not the empty string that getCompanyId returns.
        return new CompanyKey (this.companyId);
    }



    /*
     * (non-Javadoc)
     *
     * @see
     * com.lorvemex.core.entities.IKeyedEntity#setKeyProperties(com.lorvemex.core
     * .entities.IEntityKey)
     */
    @Override
    public void setKeyProperties (final ICompanyKey key)
    {
        // Writes the field directly, skipping the validation declared on setCompanyId. A null key
        // throws NullPointerException.
        this.companyId = key.getCompanyId ();
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.IEntity#getId()
     */
    public String getId ()
    {
        return id;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.IEntity#setId(java.lang.String)
     */
    public void setId (final String id)
    {
        // The field is XmlTransient, so this surrogate key never appears in the XML form.
        this.id = id;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.IEntity#getEntityDataType()
     */
    public IApplicationProcessDataType getEntityDataType ()
    {
        return ENTITY_DATA_TYPE;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.IEntity#getEntityQName()
     */
    public QName getEntityQName ()
    {
        // Must stay equal to the XmlRootElement name and namespace declared on this class.
        return ENTITY_QNAME;
    }



    /**
     * Sets the locale key.
     *
     * @param localeKey
     *            the new locale
     */
    @Required
    public void setLocaleKey (final ILocaleKey localeKey)
    {
        // Required is declared, but the body accepts null. The field itself starts as null.
        this.localeKey = localeKey;
    }



    /**
     * Gets the locale key.
     *
     * @return the locale
     */
    public ILocaleKey getLocaleKey ()
    {
        return this.localeKey;
    }
}
