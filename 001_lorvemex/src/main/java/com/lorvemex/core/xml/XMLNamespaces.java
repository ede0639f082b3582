/*
 * Maps three fixed prefixes to namespace URIs and exposes them as one shared NamespaceContext.
 * XPath uses that context to resolve prefixes, and the prefix mapper of XMLSerializerUtil uses it
 * to choose the prefix written for a namespace.
 */
package com.lorvemex.core.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * The namespaces of the application's XML and their prefixes: retail, core, and mfc for XML written by earlier
 * versions.
 */
public final class XMLNamespaces
{
    /**
     * Insertion order is kept, so getPrefix returns the first registered prefix for a URI; the
     * three URIs differ, so each has one prefix.
     */
    private static final Map<String, String> NAMESPACES = new LinkedHashMap<String, String>();

    static
    {
        NAMESPACES.put("retail", "http://www.lorvemex.com/retail");
        NAMESPACES.put("core", "http://www.lorvemex.com/core");
        NAMESPACES.put("mfc", "http://www.lorvemex.com/mfc");
    }

    private static final NamespaceContext CONTEXT = new NamespaceContext()
    {
        @Override
        public String getNamespaceURI(String prefix)
        {
            if (prefix == null)
            {
                throw new IllegalArgumentException("No prefix given");
            }
            // The xml and xmlns prefixes are bound to their fixed URIs before the map is
            // consulted, as NamespaceContext requires.
            if (XMLConstants.XML_NS_PREFIX.equals(prefix))
            {
                return XMLConstants.XML_NS_URI;
            }
            if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix))
            {
                return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
            }
            String namespace = NAMESPACES.get(prefix);
            // An unknown prefix yields XMLConstants.NULL_NS_URI, meaning no namespace, rather than
            // null.
            return namespace == null ? XMLConstants.NULL_NS_URI : namespace;
        }

        @Override
        public String getPrefix(String namespaceURI)
        {
            Iterator<String> prefixes = getPrefixes(namespaceURI);
            // A URI with no registered prefix gives null, and the prefix mapper then falls back to
            // the prefix JAXB suggests.
            return prefixes.hasNext() ? prefixes.next() : null;
        }

        @Override
        public Iterator<String> getPrefixes(String namespaceURI)
        {
            List<String> prefixes = new ArrayList<String>();
            for (Map.Entry<String, String> namespace : NAMESPACES.entrySet())
            {
                if (namespace.getValue().equals(namespaceURI))
                {
                    prefixes.add(namespace.getKey());
                }
            }
            return prefixes.iterator();
        }
    };

    private XMLNamespaces()
    {
    }

    /**
     * Get the namespaces as a context that binds their prefixes, for XPath.
     *
     * @return The namespace context.
     */
    public static NamespaceContext getAsNamespaceContext()
    {
        return CONTEXT;
    }
}
