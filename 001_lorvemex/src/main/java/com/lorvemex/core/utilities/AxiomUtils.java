package com.lorvemex.core.utilities;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMException;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.om.util.StAXUtils;

/**
 * Builds Axiom object models from XML.
 */
public final class AxiomUtils
{
    private AxiomUtils()
    {
    }

    /**
     * Parse an XML text into its root element.
     *
     * @param xml
     *            The XML.
     * @return The root element, fully built.
     * @throws XMLStreamException
     *             If the XML is not well formed.
     */
    public static OMElement createOMElement(String xml) throws XMLStreamException
    {
        return build(StAXUtils.createXMLStreamReader(new StringReader(xml)));
    }

    /**
     * Parse an XML stream into its root element.
     *
     * @param in
     *            The XML.
     * @return The root element, fully built.
     * @throws XMLStreamException
     *             If the XML is not well formed.
     */
    public static OMElement createOMElement(InputStream in) throws XMLStreamException
    {
        return build(StAXUtils.createXMLStreamReader(in));
    }

    private static OMElement build(XMLStreamReader reader) throws XMLStreamException
    {
        try
        {
            OMElement element = OMXMLBuilderFactory.createStAXOMBuilder(reader).getDocumentElement();
            element.build();
            return element;
        }
        catch (OMException e)
        {
            if (e.getCause() instanceof XMLStreamException)
            {
                throw (XMLStreamException) e.getCause();
            }
            throw e;
        }
    }
}
