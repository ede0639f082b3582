package com.lorvemex.core.application.process;

/**
 * A named item of application process data, with the name of the Java type of its value.
 */
public class ApplicationProcessDataType implements IApplicationProcessDataType
{
    private final String name;

    private final String javaTypeName;

    /**
     * @param name
     *            The name under which the item is stored.
     * @param javaTypeName
     *            The fully qualified name of the Java type of the value.
     */
    public ApplicationProcessDataType(String name, String javaTypeName)
    {
        this.name = name;
        this.javaTypeName = javaTypeName;
    }

    /**
     * @param name
     *            The name under which the item is stored.
     * @param javaType
     *            The Java type of the value.
     */
    public ApplicationProcessDataType(String name, Class<?> javaType)
    {
        this(name, javaType.getName());
    }

    @Override
    public String getName()
    {
        return name;
    }

    /**
     * @return The name and the Java type name, as "name (type)".
     */
    @Override
    public String toString()
    {
        return name + " (" + javaTypeName + ")";
    }
}
