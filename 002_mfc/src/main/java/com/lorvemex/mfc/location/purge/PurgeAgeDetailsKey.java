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
@XmlType(name="PurgeAgeDetailsKey", namespace="http://www.vendor.example/retail")
@XmlRootElement(name=PurgeAgeDetailsKey.ENTITY_NAME, namespace="http://www.vendor.example/retail")
public class PurgeAgeDetailsKey extends BaseEntityKey implements IPurgeAgeDetailsKey
{
    private static final long serialVersionUID = 1L;

	/** XML name and namespace of the entity */
	public static final String ENTITY_NAME  	= "purgeAgeDetailsKey";
    public static final QName ENTITY_QNAME 		= new QName("http://www.vendor.example/retail",
														   ENTITY_NAME, // Local part
														   "retail");
	
	/** The entity to have a config for*/
	@XmlTransient
	private QName purgeEntityQName = null;
	public PurgeAgeDetailsKey() { }
	/**
	 * This assigns the field directly, so unlike the setter it does not call markDirty.
	 */
	public PurgeAgeDetailsKey(QName orderableGroupName) { this.purgeEntityQName = orderableGroupName; }

	/** @return the qualified name of the of the entity being keyed */
	public QName getKeyedEntityQName() { return PurgeAgeDetails.ENTITY_QNAME; }

	/** Manage the purge entity QName (store/get) */
	@Required
	@Key
    public void setPurgeEntityQName(QName purgeEntityQName) throws PropertyValidationException
    {
    	this.purgeEntityQName = purgeEntityQName;
    	// Every change made through the setter, including one from setPrimaryId, marks the key
    	// dirty.
    	markDirty();
    }
	public QName getPurgeEntityQName() { return this.purgeEntityQName; }

	/** @return the components of this key */
	public String[][] getComponents ()
	{
		// The value is QName.toString, so both namespace and local part count. For example,
		// namespace N with local part x gives "{N}x", and an empty namespace gives just "x".
		String[][] components = {
				{ "purgeEntityQName", purgeEntityQName.toString() },
		};
		return components;
	}

	/** Return the primary ID string, which may be used to identify the entity */
	protected String getPrimaryId() { return getPurgeEntityQName().getLocalPart(); }

	/** Set the Primary ID string (if possible) */
	protected void setPrimaryId(String pid) throws PropertyValidationException 
	{
		// This always uses the retail namespace. A key whose QName had another namespace therefore
		// does not round-trip through getPrimaryId and setPrimaryId.
		QName qname = new QName("http://www.vendor.example/retail",pid);
		setPurgeEntityQName(qname);
	}

	/** The Entity QName for reflection and other purposes */
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}
}
