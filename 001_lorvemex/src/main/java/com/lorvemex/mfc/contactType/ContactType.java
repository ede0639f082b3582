/*
 * Defines a contact type by id, type code, localised description and last-update time, mapped to
 * XML field by field in the propOrder sequence. The id and type getters turn null into an empty
 * string, but getKey and the XML mapping use the raw fields, so a missing id still reaches the key
 * as null. Length limits sit on the setters as annotations, and the setter bodies only assign, so
 * enforcement depends on whatever reads those annotations. Subclasses override the data type and
 * qualified name to report their own identity.
 */
package com.lorvemex.mfc.contactType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Contact types are added to the Account to specify one or more ways of making
 * contact with the consumer.<br/><br/>
 * This class represents a definition of the contact type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ContactType", namespace="http://www.lorvemex.com/retail",
			propOrder = { "type", "contactTypeId", "lastUpdated", "description" } )
@XmlRootElement(name=ContactType.ENTITY_NAME, namespace="http://www.lorvemex.com/retail")
public class ContactType implements IContactType, ITimestampedEntity
{
	private static final Logger logger = Logger.getLogger(ContactType.class);

	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "contactType";      //$NON-NLS-1$
	// The three QName parts are namespace URI, local name and prefix, so the root element is
	// written as retail:contactType.
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail",
														ENTITY_NAME,
														"retail");

	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ContactType";
	// Pairs the registered data type name with the interface's class name rather than this
	// concrete class.
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
																			ENTITY_DATA_TYPE_NAME,
																			IContactType.class.getName());

	// These limits feed the ValidateString annotations and the description's LocaleStrings.
	public static final int MAX_CONTACT_TYPE_ID_LENGTH = 20;
	public static final int MAX_DESCRIPTION_LENGTH = 30;
	public static final int MAX_TYPE_LENGTH = 20;
	

	//fields mapped to XML
	private String contactTypeId = null;
	// Starts as a LocaleStrings built with the 30-character description limit. setDescription can
	// swap in any instance, or null.
	@XmlElement(type=LocaleStrings.class)
	private ILocaleStrings description = new LocaleStrings(MAX_DESCRIPTION_LENGTH);
	private Date lastUpdated = null;
	private String type = null;

	// Marked transient so this id never appears in the XML. It is only reachable through getId and
	// setId.
	@XmlTransient
	private String id = null;


	/**
	 * @param contactTypeId the contactTypeId to set
	 */
	@Key
	@ValidateString(maxLength=MAX_CONTACT_TYPE_ID_LENGTH)
	public void setContactTypeId(String contactTypeId) throws PropertyValidationException
	{
		// The maxLength of 20 is not checked here. An over-long id is stored as given when the
		// setter is called directly.
		this.contactTypeId = contactTypeId;
	}

	/**
	 * @return the contactTypeId
	 */
	public String getContactTypeId()
	{
		// For example, an unset id reads back as an empty string here, while getKey still wraps
		// null.
		return contactTypeId==null?"":contactTypeId;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(ILocaleStrings description) throws PropertyValidationException
	{
		this.description = description;
	}

	/**
	 * @return the description
	 */
	public ILocaleStrings getDescription()
	{
		return description;
	}


	/**
	 * @param lastUpdated the lastUpdated to set
	 */
	public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
	{
		this.lastUpdated = lastUpdated;
	}

	/**
	 * @return the lastUpdated
	 */
	public Date getLastUpdated()
	{
		return lastUpdated;
	}


	/**
	 * @param type the type of contact to set
	 */
	@ValidateString(maxLength=MAX_TYPE_LENGTH)
	public void setType(String type) throws PropertyValidationException
	{
		this.type = type;
	}

	/**
	 * @return the type of contact
	 */
	public String getType()
	{
		// Same null-to-empty rule as the id getter, so callers cannot tell an unset type from an
		// empty one.
		return type == null ? "" : type;
	}

	public IContactTypeKey getKey()
	{
		// Builds a fresh key on each call from the raw field, not from the getter.
		return new ContactTypeKey( this.contactTypeId );
	}

	public void setKeyProperties(IContactTypeKey key)
	{
		// A null key throws NullPointerException here. The id becomes whatever the key holds,
		// without going through setContactTypeId.
		this.contactTypeId = key.getContactTypeId();
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public IApplicationProcessDataType getEntityDataType()
	{
		return ENTITY_DATA_TYPE;
	}

	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

}
