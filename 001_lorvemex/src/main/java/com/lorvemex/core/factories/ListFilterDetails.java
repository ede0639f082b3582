package com.lorvemex.core.factories;

import java.io.Serializable;

/**
 * The details of a registered list filter: the name it is registered under and the name of its class.
 */
public class ListFilterDetails implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String className;

    /**
     * @param name
     *            The name the filter is registered under.
     * @param className
     *            The fully qualified name of the filter's class.
     */
    public ListFilterDetails(String name, String className)
    {
        this.name = name;
        this.className = className;
    }

    /**
     * @return The name the filter is registered under.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return The fully qualified name of the filter's class.
     */
    public String getClassName()
    {
        return className;
    }
}
