/*
 * Turns XML into objects with the JAXB context that XMLSerializerUtil builds on first use.
 * createFromXML lets the root element choose the class, while convertFromXML forces the class of a
 * named entity. Each JAXB or entity lookup failure is rethrown as XMLParseException.
 */
package com.lorvemex.core.xml;

import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

/**
 * Reads objects from XML through the JAXB context of {@link XMLSerializerUtil}: the root element picks the class.
 */
public final class XMLDeserializerUtil implements IXMLDeserializerUtil
{
    private static final XMLDeserializerUtil INSTANCE = new XMLDeserializerUtil();

    private XMLDeserializerUtil()
    {
    }

    /**
     * Get the deserializer.
     *
     * @return The deserializer.
     */
    public static IXMLDeserializerUtil getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object createFromXML(String xml) throws XMLParseException
    {
        return read(new StreamSource(new StringReader(xml)));
    }

    @Override
    public Object createFromXML(InputStream xml) throws XMLParseException
    {
        return read(new StreamSource(xml));
    }

    @Override
    public Object convertFromXML(String xml, QName entityQName) throws XMLParseException
    {
        try
        {
            // The entity factory yields an instance only to learn its class; unmarshalling with a
            // declared type ignores the root element's name and returns a JAXBElement, hence
            // getValue.
            Class<?> type = EntityFactory.getInstance().getEntityByName(entityQName).getClass();
            return XMLSerializerUtil.getContext().createUnmarshaller()
                            .unmarshal(new StreamSource(new StringReader(xml)), type).getValue();
        }
        catch (UnknownEntityException | JAXBException e)
        {
            throw new XMLParseException("Failed to read XML as '" + entityQName + "'", e);
        }
    }

    private Object read(StreamSource xml) throws XMLParseException
    {
        try
        {
            // JAXBIntrospector.getValue unwraps a JAXBElement, which is returned when the root
            // maps to a type without its own root element, and passes any other object through.
            return JAXBIntrospector.getValue(XMLSerializerUtil.getContext().createUnmarshaller().unmarshal(xml));
        }
        catch (JAXBException e)
        {
            throw new XMLParseException("Failed to read XML", e);
        }
    }
}
