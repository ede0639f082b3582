/*
 * Holds one contact time choice as an id plus localised names, which JAXB reads and writes
 * directly through the fields. The constructor fills timeNames with an empty LocaleStrings, so the
 * names getter returns non-null until setTimeNames replaces it, null included. ContactMethod lists
 * these objects as preferred times. getEntityQName gives the contactTime element name under the
 * retail prefix.
 */
package com.lorvemex.mfc.contactType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Implementation of {@link IContactTime}
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ContactTime", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name=ContactTime.ENTITY_NAME, namespace="http://www.lorvemex.com/retail")
public class ContactTime implements IContactTime
{
	private static final long serialVersionUID = 1L;
	
	public static final String ENTITY_NAME = "contactTime";      //$NON-NLS-1$
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ContactTime";
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
			ENTITY_DATA_TYPE_NAME, IContactTime.class.getName());

	private String contactTimeId;
	
	/**
	 * Naming LocaleStrings lets JAXB build a concrete object for the interface-typed field.
	 */
	@XmlElement(type=LocaleStrings.class)
	private ILocaleStrings	timeNames;		//translated names of contact times
	
	public ContactTime()
	{
		timeNames = new LocaleStrings();
	}
	
	public String getContactTimeId()
	{
		// Returns null when no id was set or unmarshalled, so callers must handle that case
		// themselves.
		return contactTimeId;
	}

	public void setContactTimeId(String contactTimeId)
	{
		this.contactTimeId = contactTimeId;
	}

	public ILocaleStrings getTimeNames()
	{
		return timeNames;
	}

	public void setTimeNames(ILocaleStrings timeName)
	{
		this.timeNames = timeName;
	}

	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

}
