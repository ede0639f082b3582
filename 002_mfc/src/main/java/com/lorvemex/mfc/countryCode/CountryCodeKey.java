/*
 * Key that identifies a country code by its countryId alone. The value can come from the
 * constructor, from setCountryId or from the inherited primary id hooks, and all of them store
 * into the same field. The setter paths mark the key dirty, while the constructor assigns
 * directly. The key reports two QNames: its own through getEntityQName, and the country code's
 * through getKeyedEntityQName.
 */
package com.lorvemex.mfc.countryCode;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * countryCode key implementation
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CountryCodeKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = CountryCodeKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class CountryCodeKey extends BaseEntityKey implements ICountryCodeKey
{

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Externally visible entity name.
     */
    public static final String ENTITY_NAME = "countryCodeKey";

    /**
     * Entity QName.
     */
    public final static QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** Entity data type name */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.CountryCodeKey";

    /** Entity data type */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
            ICountryCodeKey.class.getName());
    /** The unique ID for this key.  */
    @XmlTransient
    private String countryId = null;

    /**
     * Public no-args constructor.
     */
    public CountryCodeKey()
    {
        super();
    }

    /**
     * Construtor from key property, API consistent with generic entity key.
     * 
     * @param countryId id
     */
    public CountryCodeKey(final String countryId)
    {
        super();
        // Assigned directly instead of through setCountryId, so markDirty is not called on this
        // path.
        this.countryId = countryId;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        // Names the keyed entity, CountryCode, not this key type; compare getEntityQName below.
        return CountryCode.ENTITY_QNAME;
    }

    /*
     * Properties
     */

    /**
     * Set the unique Id for this key.
     * 
     * @param countryId
     *            countryIds
     * @throws PropertyValidationException
     *             if the property is invalid.
     */
    @Key
    @ValidateString(minLength = 0, maxLength = CountryCode.MAX_COUNTRY_ID_LENGTH)
    @Override
    public void setCountryId(final String countryId) throws PropertyValidationException
    {
        this.countryId = countryId;
        // Marks the key changed after every set, including calls routed through setPrimaryId.
        markDirty();
    }

    @Override
    public String getCountryId()
    {
        // May return null for a key built with the no-args constructor; unlike
        // CountryCode.getCountryId, a null is not mapped to an empty string.
        return this.countryId;
    }

    @Override
    public String[][] getComponents()
    {
        // A single name/value pair that holds the raw field, which can be null; for countryId
        // "ABC" this is {{"countryId", "ABC"}}.
        final String components[][] =
        {
            {"countryId", this.countryId}
        };
        return components;
    }

    @Override
    protected String getPrimaryId()
    {
        // The primary id is the countryId, so base-class code that reads or writes the primary id
        // works on this field.
        return getCountryId();
    }

    @Override
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        // Delegating to the setter keeps the dirty mark on this path too.
        setCountryId(primaryId);
        
    }
    @Override
    public QName getEntityQName()
    {
        // This key's own QName, countryCodeKey in the retail namespace.
        return ENTITY_QNAME;
    }

}
