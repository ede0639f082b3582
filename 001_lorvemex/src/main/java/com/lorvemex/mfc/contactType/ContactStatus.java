/*
 * Holds one contact status as an id plus a set of localised names, which JAXB maps to XML through
 * the fields. The constructor gives a new instance an empty LocaleStrings, so getStatusNames
 * returns non-null until setStatusNames replaces it, possibly with null. The id starts null and is
 * returned as is. getEntityQName reports the contactStatus element name with the retail prefix.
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
 * Implementation of {@link IContactStatus}
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ContactStatus", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name=ContactStatus.ENTITY_NAME, namespace="http://www.lorvemex.com/retail")
public class ContactStatus implements IContactStatus 
{
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "contactStatus";      //$NON-NLS-1$
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");	
	
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ContactStatus";
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
			ENTITY_DATA_TYPE_NAME, IContactStatus.class.getName());

	private String contactStatusId;
	
	/**
	 * JAXB cannot instantiate the ILocaleStrings interface, so the concrete LocaleStrings class is
	 * named for unmarshalling.
	 */
	@XmlElement(type=LocaleStrings.class)
	private ILocaleStrings	statusNames;		//translated names of contact status
	
	public ContactStatus()
	{
		statusNames = new LocaleStrings();
	}
	
	public String getContactStatusId()
	{
		// Unlike ContactType's id getter, this does not turn null into an empty string.
		return contactStatusId;
	}

	public void setContactStatusId(String contactStatusId)
	{
		this.contactStatusId = contactStatusId;
	}

	public ILocaleStrings getStatusNames()
	{
		return statusNames;
	}

	public void setStatusNames(ILocaleStrings statusName)
	{
		this.statusNames = statusName;
	}

	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

}
