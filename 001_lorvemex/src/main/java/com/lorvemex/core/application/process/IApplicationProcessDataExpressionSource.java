package com.lorvemex.core.application.process;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Something that carries process data expressions, such as a menu item that starts a process.
 */
public interface IApplicationProcessDataExpressionSource
{
    /**
     * @return The first expression, or null if there is none.
     */
    public IApplicationProcessDataExpression getDataExpression();

    /**
     * @return All expressions, never null.
     */
    public IApplicationProcessDataExpression[] getDataExpressions();

    /**
     * @param expression
     *            The expression to add after the others.
     * @throws PropertyValidationException
     *             If the expression is refused.
     */
    public void addDataExpression(IApplicationProcessDataExpression expression) throws PropertyValidationException;

    /**
     * @param index
     *            The position of the expression to remove.
     */
    public void removeDataExpression(int index);

    /**
     * @param expressions
     *            The expressions that replace all current ones; null leaves none.
     * @throws PropertyValidationException
     *             If an expression is refused.
     */
    public void setDataExpressions(IApplicationProcessDataExpression[] expressions) throws PropertyValidationException;
}
