package com.lorvemex.core.application.process;

/**
 * Names one item of application process data and the Java type of its value.
 */
public interface IApplicationProcessDataType
{
    /**
     * @return The name under which the item is stored in process data.
     */
    public String getName();
}
