package com.lorvemex.mfc.contactType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <b>A contact type, with a list of contact statuses.</b>
 * <br/>
 * For example, if there is a contact type UK.email, this can have status
 * 'enabled' or could have status 'disabled', which is not forceable at the
 * central/global contact type level.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="StatusedContactType", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name=StatusedContactType.ENTITY_NAME, namespace="http://www.lorvemex.com/retail")
public class StatusedContactType extends ContactType implements IStatusedContactType
{
	private static final long serialVersionUID = 1L;
	
	public static final String ENTITY_NAME = "statusedContactType";      //$NON-NLS-1$
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.StatusedContactType";
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
			ENTITY_DATA_TYPE_NAME, IStatusedContactType.class.getName());
	
	/**
	 * ordered list of contact statuses
	 */
	
	@XmlElementWrapper(name="statuses")
    @XmlElement(name="status", type=ContactStatus.class)
	private List<IContactStatus> statuses;

	
	/**
	 * Returns the stored list itself, not a copy. In XML it appears as a statuses wrapper with one
	 * status element per entry, each read back as ContactStatus.
	 */
	public List<IContactStatus> getStatuses()
	{
		return statuses;
	}

	/**
	 * Stores the caller's list directly, so later changes to it show here. With null, the statuses
	 * wrapper is left out of the XML.
	 */
	public void setStatuses(List<IContactStatus> statuses)
	{
		this.statuses = statuses;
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
