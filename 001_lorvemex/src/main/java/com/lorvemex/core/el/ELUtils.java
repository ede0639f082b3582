package com.lorvemex.core.el;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import javax.el.ELException;

/**
 * Helpers for texts that may hold expressions.
 */
public final class ELUtils
{
    private static final Logger logger = Logger.getLogger(ELUtils.class);

    private ELUtils()
    {
    }

    /**
     * @param value
     *            A text, or null.
     * @return Whether the whole text is one expression, <code>${...}</code> or <code>#{...}</code>.
     */
    public static boolean isExpression(String value)
    {
        return value != null && value.matches("(?s)\\s*[$#]\\{.*\\}\\s*");
    }

    /**
     * @param evaluator
     *            The evaluator of the expression.
     * @param expression
     *            An expression or the name of a data item, or null.
     * @param defaultValue
     *            The result for an empty expression, a null value or an expression that fails.
     * @return The value of the expression as a boolean.
     */
    public static boolean resolveBooleanExpression(IApplicationProcessELEvaluator evaluator, String expression,
        boolean defaultValue)
    {
        if (StringUtils.isEmpty(expression))
        {
            return defaultValue;
        }
        try
        {
            Object value = evaluator.evaluateVariableOrExpression(expression, Boolean.class.getName());
            return value == null ? defaultValue : ((Boolean) value).booleanValue();
        }
        catch (ELException e)
        {
            logger.log(900, "Failed to evaluate '" + expression + "'", e);
            return defaultValue;
        }
    }
}
