package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The details molecule holds the read/write properties for PURGE_FUNCTION_AGE_DETAILS
 *  
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="PurgeFunctionAgeDetails", namespace = "http://www.vendor.example/retail",
		 propOrder = {"purgeFunctionName","purgeAge"})
@XmlRootElement(name=PurgeFunctionAgeDetails.ENTITY_NAME, namespace = "http://www.vendor.example/retail")
public class PurgeFunctionAgeDetails implements IPurgeFunctionAgeDetails
{
    private static final long 	serialVersionUID 	= 1L;

	/** XML name and namespace of the entity */
	public static final String ENTITY_NAME  	= "purgeFunctionAgeDetails";
    public static final QName ENTITY_QNAME 		= new QName("http://www.vendor.example/retail",
																			   ENTITY_NAME, // Local part
																			   "retail");

	/** The Entity QName for reflection and other purposes */
	public QName getEntityQName() { return ENTITY_QNAME; }

		
	
	/**
     * The age of the purge data 
     */
    private Integer purgeAge = null;
    // The declared range is 0 to 9999 inclusive. The setter body stores the value without checking
    // it.
    @Required
    @ValidateInteger(minValue=0, maxValue=9999)
    public void setPurgeAge(int cpm) throws PropertyValidationException { this.purgeAge = cpm; }

    // purgeAge stays null until set and is reported as 0, so an unset age cannot be told apart
    // from an explicit 0.
    public int getPurgeAge() { return (purgeAge == null) ? 0 : purgeAge; }
	

	/**
	 * The function to have the age config applied to it
	 */
    @XmlElement(required = true)
	private String purgeFunctionName = null; 
    // The name is required and declared with a minimum length of 1, so an empty name is invalid.
    // The body itself stores whatever it receives.
    @Required
	@ValidateString (minLength=1)
    public void setPurgeFunctionName(String n) throws PropertyValidationException { this.purgeFunctionName = n; }
    public String getPurgeFunctionName() { return this.purgeFunctionName; }
}
