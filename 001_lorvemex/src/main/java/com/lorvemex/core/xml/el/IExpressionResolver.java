package com.lorvemex.core.xml.el;

import java.util.Map;

import org.apache.axiom.om.OMElement;

/**
 * Evaluates expressions of one expression language over XML held in one object model.
 */
public interface IExpressionResolver
{
    /**
     * @param context
     *            The element the expression is evaluated at.
     * @param expression
     *            The expression, such as "string(retail:disabled)".
     * @param namespaces
     *            The namespace of each prefix the expression uses.
     * @return The value: a String, Number or Boolean for expressions of those types, else the list of
     *         selected nodes.
     * @throws ExpressionResolverException
     *             If the expression is not valid or cannot be evaluated.
     */
    public Object evaluate(OMElement context, String expression, Map<String, String> namespaces)
        throws ExpressionResolverException;
}
