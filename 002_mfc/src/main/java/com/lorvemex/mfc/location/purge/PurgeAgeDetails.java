package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The details molecule holds the read/write properties for PURGE_AGE_DETAILS
 *  
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="PurgeAgeDetails", namespace = "http://www.vendor.example/retail",
		 propOrder = {"purgeEntityQName","purgeAge"})
@XmlRootElement(name=PurgeAgeDetails.ENTITY_NAME, namespace = "http://www.vendor.example/retail")
public class PurgeAgeDetails implements IPurgeAgeDetails
{
    private static final long 	serialVersionUID 	= 1L;

	/** XML name and namespace of the entity */
	public static final String ENTITY_NAME  	= "purgeAgeDetails";
    public static final QName ENTITY_QNAME 		= new QName("http://www.vendor.example/retail",
																			   ENTITY_NAME, // Local part
																			   "retail");

	/** The Entity QName for reflection and other purposes */
	public QName getEntityQName() { return ENTITY_QNAME; }

		
	
	/**
     * The age of the purge data 
     */
    private Integer purgeAge = null;
    // The declared range is 0 to 9999 inclusive, the same as PurgeDetails.MAX_PURGE_AGE. The
    // setter body checks nothing and stores the value as given.
    @Required
    @ValidateInteger(minValue=0, maxValue=9999)
    public void setPurgeAge(int cpm) throws PropertyValidationException { this.purgeAge = cpm; }

    // purgeAge stays null until setPurgeAge is called and is reported as 0 until then, so callers
    // cannot tell an unset age from an explicit 0.
    public int getPurgeAge() { return (purgeAge == null) ? 0 : purgeAge; }	

	/**
	 * The entity to have the age config applied to it
	 */
    @XmlElement(required = true)
	private QName purgeEntityQName = null; 
    // This QName is also what PurgeAgeDetailsKey uses as its identity, so both must name the same
    // entity.
    @Required
    public void setPurgeEntityQName(QName peq) throws PropertyValidationException { this.purgeEntityQName = peq;; }
    public QName getPurgeEntityQName() { return this.purgeEntityQName; }

 
}
