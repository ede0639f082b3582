package com.lorvemex.core.application.process;

/**
 * An expression whose result is stored as one item of process data.
 */
public interface IApplicationProcessDataExpression extends Cloneable
{
    /**
     * @return The expression to evaluate.
     */
    public String getExpression();

    /**
     * @param expression
     *            The expression to evaluate.
     */
    public void setExpression(String expression);

    /**
     * @return The name of the Java interface or class that the result is converted to.
     */
    public String getJavaInterfaceName();

    /**
     * @return The name of the data item that the result is stored under.
     */
    public String getType();

    /**
     * @return A copy of this expression.
     * @throws CloneNotSupportedException
     *             If it cannot be copied.
     */
    public Object clone() throws CloneNotSupportedException;
}
