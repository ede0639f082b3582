package com.lorvemex.core.xml;

import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.utilities.Logger;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.io.StringWriter;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes objects as XML through one JAXB context over every class that the entity factory found bound to XML. The
 * retail and core namespaces are written with those prefixes.
 */
public final class XMLSerializerUtil implements IXMLSerializerUtil
{
    private static final Logger logger = Logger.getLogger(XMLSerializerUtil.class);

    private static final String PREFIX_MAPPER_PROPERTY = "com.sun.xml.bind.namespacePrefixMapper";

    private static final XMLSerializerUtil INSTANCE = new XMLSerializerUtil();

    private static JAXBContext context = null;

    private XMLSerializerUtil()
    {
    }

    /**
     * Get the serializer.
     *
     * @return The serializer.
     */
    public static IXMLSerializerUtil getInstance()
    {
        return INSTANCE;
    }

    /**
     * Get the JAXB context, creating it on first use.
     *
     * @return The context.
     * @throws JAXBException
     *             If the context cannot be created.
     */
    static synchronized JAXBContext getContext() throws JAXBException
    {
        if (context == null)
        {
            List<Class<?>> classes = EntityFactory.getInstance().getXMLBoundClasses();
            context = JAXBContext.newInstance(classes.toArray(new Class<?>[classes.size()]));
            logger.log(800, "Created the XML context over " + classes.size() + " classes");
        }
        return context;
    }

    @Override
    public String getXML(Object object) throws XMLSerializationException
    {
        try
        {
            Marshaller marshaller = getContext().createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            marshaller.setProperty(PREFIX_MAPPER_PROPERTY, new PrefixMapper());
            StringWriter xml = new StringWriter();
            marshaller.marshal(object, xml);
            return xml.toString();
        }
        catch (JAXBException e)
        {
            throw new XMLSerializationException("Failed to write '" + object + "' as XML", e);
        }
    }

    /**
     * Gives the namespaces of {@link XMLNamespaces} their prefixes.
     */
    private static final class PrefixMapper extends NamespacePrefixMapper
    {
        @Override
        public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix)
        {
            String prefix = XMLNamespaces.getAsNamespaceContext().getPrefix(namespaceUri);
            return prefix == null ? suggestion : prefix;
        }
    }
}
