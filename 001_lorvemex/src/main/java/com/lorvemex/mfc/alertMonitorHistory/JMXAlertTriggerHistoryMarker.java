/*
 * Records a JMX trigger's position as an int result count, boxed to and from Integer through the
 * Object-typed marker methods. JAXB writes only resultCount.
 */
package com.lorvemex.mfc.alertMonitorHistory;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JMXAlertTriggerHistoryMarker", namespace = "http://www.lorvemex.com/retail", propOrder = 
{
	"resultCount"
})
@XmlRootElement(name = "jmxAlertTriggerHistoryMarker", namespace = "http://www.lorvemex.com/retail")
public class JMXAlertTriggerHistoryMarker implements IAlertTriggerHistoryMarker, IEntity
{
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "jmxAlertTriggerHistoryMarker";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	public static final String ENTITY_DATA_TYPE_NAME = 
                "lorvemex.mfc" + "." + "alertMonitorHistory." + "JMXAlertTriggerHistoryMarker";
	public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
			new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, JMXAlertTriggerHistoryMarker.class.getName());

	// Being a primitive, it cannot be null, and a new marker reads as 0.
	private int resultCount = 0;
	
	@Override
	public void setMarker(Object marker) throws PropertyValidationException 
	{
		// Needs an Integer: a Long throws ClassCastException, and null throws NullPointerException
		// when unboxed, in both cases leaving the old count in place.
		this.resultCount = (Integer)marker;
	}

	@Override
	public Object getMarker() 
	{
		// Autoboxes, so callers always get an Integer and never null.
		return this.resultCount;
	}

	public QName getEntityQName() 
	{
		return ENTITY_QNAME;
	}

}
