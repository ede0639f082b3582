package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="PurgeFunctionAgeDetailsKey", namespace="http://www.vendor.example/retail")
@XmlRootElement(name=PurgeFunctionAgeDetailsKey.ENTITY_NAME, namespace="http://www.vendor.example/retail")
public class PurgeFunctionAgeDetailsKey extends BaseEntityKey implements IPurgeFunctionAgeDetailsKey
{
    private static final long serialVersionUID = 1L;

	/** XML name and namespace of the entity */
	public static final String ENTITY_NAME  	= "purgeFunctionAgeDetailsKey";
    public static final QName ENTITY_QNAME 		= new QName("http://www.vendor.example/retail",
														   ENTITY_NAME, // Local part
														   "retail");
	
	/** The purge function name */
	@XmlTransient
	private String purgeFunctionName = null;
	public PurgeFunctionAgeDetailsKey() { }
	/**
	 * This assigns the field directly, so unlike the setter it does not call markDirty.
	 */
	public PurgeFunctionAgeDetailsKey(String orderableGroupName) { this.purgeFunctionName = orderableGroupName; }

	/** @return the qualified name of the of the entity being keyed */
	public QName getKeyedEntityQName() { return PurgeFunctionAgeDetails.ENTITY_QNAME; }

	/** Manage the purge function name (store/get) */
	@Required
	@Key
    public void setPurgeFunctionName(String purgeFunctionName) throws PropertyValidationException
    {
    	this.purgeFunctionName = purgeFunctionName;
    	// Changes made through the setter, including those from setPrimaryId, mark the key dirty.
    	markDirty();
    }
	public String getPurgeFunctionName() { return this.purgeFunctionName; }

	/** @return the components of this key */
	public String[][] getComponents ()
	{
		// Unlike the QName key, the raw name is used as-is, and it is null if never set.
		String[][] components = {
				{ "purgeFunctionName", purgeFunctionName },
		};
		return components;
	}

	/** Return the primary ID string, which may be used to identify the entity */
	protected String getPrimaryId() { return getPurgeFunctionName(); }

	/** Set the Primary ID string (if possible) */
	protected void setPrimaryId(String pid) throws PropertyValidationException 
	{
		setPurgeFunctionName(pid);
	}

	/** The Entity QName for reflection and other purposes */
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}
}
