/*
 * Models a contact type that also carries a list of preferred contact times, and inherits the id,
 * type, description and timestamp from ContactType. JAXB maps it to XML field by field. It
 * replaces the base class's entity data type and qualified name with its own, so code asking a
 * ContactMethod for its identity gets contactMethod rather than contactType.
 */
package com.lorvemex.mfc.contactType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Implementation of {@link IContactMethod}
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ContactMethod", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name=ContactMethod.ENTITY_NAME, namespace="http://www.lorvemex.com/retail")
public class ContactMethod extends ContactType implements IContactMethod
{
	/**
	 * Serialization version
	 */
	private static final long serialVersionUID = 1L;
	
	public static final String ENTITY_NAME = "contactMethod";      //$NON-NLS-1$
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ContactMethod";
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
			ENTITY_DATA_TYPE_NAME, IContactMethod.class.getName());
	
    /**
     * The element type tells JAXB to build ContactTime objects for this interface-typed list. The
     * list stays null until it is set or unmarshalled.
     */
    @XmlElement(type=ContactTime.class)
	private List<IContactTime> preferredContactTimes;

	public List<IContactTime> getPreferredContactTimes()
	{
		return preferredContactTimes;
	}

	public void setPreferredContactTimes(List<IContactTime> preferredContactTimes)
	{
		// Stores the caller's list reference as is, so later changes to that list show through the
		// getter.
		this.preferredContactTimes = preferredContactTimes;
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
