package com.lorvemex.core.el;

import com.lorvemex.core.application.process.IApplicationProcessData;

import javax.el.ELContext;

/**
 * Evaluates expressions of the unified expression language over application process data. An
 * item is named in an expression by its full name, dots included, such as
 * <code>${lorvemex.coreUI.UserId}</code>; the properties of its value follow in the usual way.
 */
public interface IApplicationProcessELEvaluator
{
    /**
     * @return The context that expressions are evaluated in, for adding variables and functions.
     */
    public ELContext getContext();

    /**
     * Make the items of process data available to expressions, replacing items of the same names.
     *
     * @param data
     *            The data.
     */
    public void addInputData(IApplicationProcessData data);

    /**
     * Evaluate text that holds expressions, or is the name of a data item, or is a plain value.
     *
     * @param expression
     *            The text, or null.
     * @param typeName
     *            The fully qualified name of the class that the result is coerced to.
     * @return The value of the expressions, else of the item of that name, else the text itself,
     *         coerced to the type; null for null.
     * @throws javax.el.ELException
     *             If the expression cannot be parsed or evaluated.
     */
    public Object evaluateVariableOrExpression(String expression, String typeName);
}
