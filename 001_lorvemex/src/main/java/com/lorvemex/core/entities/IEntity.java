package com.lorvemex.core.entities;

import javax.xml.namespace.QName;

/**
 * An entity: a piece of data that is serialized to XML under its qualified name.
 */
public interface IEntity extends IXMLSerializable
{
    /**
     * Get the qualified name of the entity, which is also the name of its XML root element.
     *
     * @return The qualified name.
     */
    public QName getEntityQName();
}
