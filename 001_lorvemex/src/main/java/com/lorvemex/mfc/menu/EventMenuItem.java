/*
 * A menu item that carries a single event string, bound through JAXB field access as the "event"
 * attribute of an eventMenuItem element in the retail namespace. getEntityQName reports the same
 * qualified name as the root element.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="EventMenuItem", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name="eventMenuItem", namespace="http://www.lorvemex.com/retail")
public class EventMenuItem extends MenuItem implements IEventMenuItem
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "eventMenuItem";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    @XmlAttribute(name="event")
    private String event = "";

    /*
      (non-Javadoc)
 * @see com.lorvemex.mfc.menu.IEventMenuItem#getEvent()
     */
    @Override
    public String getEvent()
    {
        return this.event;
    }

    /* (non-Javadoc)
 * @see com.lorvemex.mfc.menu.IEventMenuItem#setEvent(java.lang.String)
	*/
    @Override
    public void setEvent(String event) throws PropertyValidationException
    {
        // Assigns without checks, so null or any other string is stored as given.
        this.event = event;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
