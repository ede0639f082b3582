package com.lorvemex.core.xml.el;

import java.util.Map;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.xpath.AXIOMXPath;
import org.jaxen.JaxenException;

/**
 * Hands out expression resolvers by expression language and object model. The one pair served is
 * XPath 1.0 ("http://www.w3.org/TR/xpath") over Axiom ("AXIOM").
 */
public final class ExpressionResolverFactory
{
    /** The XPath 1.0 expression language. */
    public static final String XPATH = "http://www.w3.org/TR/xpath";

    /** The Axiom object model. */
    public static final String AXIOM = "AXIOM";

    private static final ExpressionResolverFactory INSTANCE = new ExpressionResolverFactory();

    private ExpressionResolverFactory()
    {
    }

    /**
     * @return The factory.
     */
    public static ExpressionResolverFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * @param language
     *            The expression language.
     * @param model
     *            The object model of the XML.
     * @return The resolver.
     * @throws ExpressionResolverException
     *             If the language over the model is not served.
     */
    public IExpressionResolver getExpressionResolver(String language, String model) throws ExpressionResolverException
    {
        if (!XPATH.equals(language) || !AXIOM.equals(model))
        {
            throw new ExpressionResolverException("No resolver of " + language + " over " + model, null);
        }
        return new IExpressionResolver()
        {
            @Override
            public Object evaluate(OMElement context, String expression, Map<String, String> namespaces)
                throws ExpressionResolverException
            {
                try
                {
                    AXIOMXPath xpath = new AXIOMXPath(expression);
                    for (Map.Entry<String, String> namespace : namespaces.entrySet())
                    {
                        xpath.addNamespace(namespace.getKey(), namespace.getValue());
                    }
                    return xpath.evaluate(context);
                }
                catch (JaxenException e)
                {
                    throw new ExpressionResolverException("Failed to evaluate " + expression, e);
                }
            }
        };
    }
}
