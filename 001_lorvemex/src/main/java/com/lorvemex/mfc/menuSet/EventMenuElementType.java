/*
 * A concrete menu element that adds an event name and a description to the inherited base fields.
 * It is bound to XML under its own root name, with event and description written after the
 * inherited elements. Its accessors store and return values unchanged. getEntityQName is
 * overridden so the entity reports this type's qualified name instead of the base one.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A event  menu element type. This is an event (button) representing a menu element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventMenuElementType", namespace = "http://www.lorvemex.com/retail", propOrder =
{
    "event", "description"
})
@XmlRootElement(name = EventMenuElementType.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class EventMenuElementType extends BaseMenuElementType implements IEventMenuElementType
{
    private static final long serialVersionUID = 1L;

    /** The entity type name. */
    public static final String ENTITY_NAME = "eventMenuElementType";

    /** The qualified name of the entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** The event name. */
    private String event = null;

    /** The description. */
    private String description = null;

    /**
     * {@inheritDoc}
     */
    public void setEvent(String event) throws PropertyValidationException
    {
        // Stored exactly as given; the body makes no check of the event name.
        this.event = event;
    }

    /**
     * {@inheritDoc}
     */
    public String getEvent()
    {
        return event;
    }

    /**
     * {@inheritDoc}
     */
    public void setDescription(String description) throws PropertyValidationException
    {
        // Stored unchanged, with no length or content rule applied in the body.
        this.description = description;
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public QName getEntityQName()
    {
        // Returns this class's own constant, so the entity reports eventMenuElementType rather
        // than baseMenuElementType.
        return ENTITY_QNAME;
    }

}
