package com.lorvemex.core.xml;

import com.lorvemex.core.entities.XMLParseException;

import java.io.InputStream;

import javax.xml.namespace.QName;

/**
 * Reads objects from XML. The root element of the XML picks the class of the object.
 */
public interface IXMLDeserializerUtil
{
    /**
     * Read an object from XML text.
     *
     * @param xml
     *            The XML.
     * @return The object of the class that the root element names.
     * @throws XMLParseException
     *             If the XML cannot be read.
     */
    public Object createFromXML(String xml) throws XMLParseException;

    /**
     * Read an object from an XML stream.
     *
     * @param xml
     *            The stream of XML.
     * @return The object of the class that the root element names.
     * @throws XMLParseException
     *             If the XML cannot be read.
     */
    public Object createFromXML(InputStream xml) throws XMLParseException;

    /**
     * Read XML as the entity of a given name, whatever its root element.
     *
     * @param xml
     *            The XML.
     * @param entityQName
     *            The name of the entity to read the XML as.
     * @return The entity.
     * @throws XMLParseException
     *             If no entity has that name, or the XML cannot be read.
     */
    public Object convertFromXML(String xml, QName entityQName) throws XMLParseException;
}
