package com.lorvemex.mfc.countryCode;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A country calling code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CountryCallingCode", namespace = "http://www.lorvemex.com/retail", propOrder =
{
        "callingCode", "lastUpdated"
})
@XmlRootElement(name = CountryCallingCode.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class CountryCallingCode implements ICountryCallingCode, ITimestampedEntity
{

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Entity name.
     */
    public static final String ENTITY_NAME = "countryCallingCode";

    /**
     * Entity QName.
     */
    public final static QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** Entity data type name */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.CountryCallingCode";

    /** Entity data type */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
            ICountryCallingCode.class.getName());

    /**
     * The maximum length of the callingCode property.
     */
    public static final int MAX_CALLING_CODE_LENGTH = 5;
    

    // With FIELD access, JAXB reads and writes this field directly, so unmarshalling skips the
    // setter and its @ValidateString check. It has no initialiser, so it stays null until set.
    private String callingCode;

    @SuppressWarnings("unused")
    private Date lastUpdated                  = null;

    /**
     * Returns the country calling code.
     * 
     * @return a country calling code
     */
    @Override
    public String getCallingCode()
    {
        // Unlike CountryCode's string getters, this returns null rather than "" when unset.
        return callingCode;
    }


    /**
     * Sets the country calling code.
     * 
     * @param callingCode
     *            - the country calling code, at most {@link #MAX_CALLING_CODE_LENGTH} characters
     */
    @Override
    @ValidateString(maxLength = MAX_CALLING_CODE_LENGTH)
    public void setCallingCode(String callingCode)
    {
        
        // The assignment itself checks nothing; null or a value longer than
        // MAX_CALLING_CODE_LENGTH is stored as given.
        this.callingCode = callingCode;
    }

    /**
     * Sets the last updated date of the country calling code.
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
     * Returns the last updated date of this country calling code.
     * 
     * @return the last updated date of this country calling code.
     */
    @Override
    public Date getLastUpdated()
    {
        return this.lastUpdated;
    }

    // This returns the shared ENTITY_QNAME constant, so every instance reports the same QName.
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
