package com.lorvemex.core.xml;

import com.lorvemex.core.entities.XMLSerializationException;

/**
 * Writes objects bound to XML as XML text.
 */
public interface IXMLSerializerUtil
{
    /**
     * Write an object as XML. Its root element is the one its class declares.
     *
     * @param object
     *            The object, usually an entity.
     * @return The XML, without an XML declaration.
     * @throws XMLSerializationException
     *             If the object cannot be written.
     */
    public String getXML(Object object) throws XMLSerializationException;
}
