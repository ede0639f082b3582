package com.lorvemex.core.entities;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of entity keys. Two keys are equal when they key the same kind of entity and their components are equal, an
 * empty part being equal to a null one; a key is empty when no component holds a value.
 */
@XmlTransient
public abstract class BaseEntityComplexKey implements IEntityKey
{
    private static final long serialVersionUID = 1L;

    // The hash code, worked out from the components until the key changes.
    private transient Integer hash = null;

    @Override
    public boolean isEmpty()
    {
        String[][] components = getComponents();
        if (components != null)
        {
            for (String[] component : components)
            {
                if (component.length > 1 && component[1] != null && component[1].length() > 0)
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void markDirty()
    {
        hash = null;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof IEntityKey))
        {
            return false;
        }
        IEntityKey otherKey = (IEntityKey) other;
        return equalNames(getKeyedEntityQName(), otherKey.getKeyedEntityQName())
                        && Arrays.deepEquals(emptyAsNull(getComponents()), emptyAsNull(otherKey.getComponents()));
    }

    @Override
    public int hashCode()
    {
        if (hash == null)
        {
            hash = Arrays.deepHashCode(getComponents());
        }
        return hash;
    }

    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder(String.valueOf(getKeyedEntityQName())).append('[');
        String[][] components = getComponents();
        for (int i = 0; components != null && i < components.length; i++)
        {
            text.append(i == 0 ? "" : ", ").append(components[i][0]).append('=').append(components[i][1]);
        }
        return text.append(']').toString();
    }

    // List rows read an empty key part back as "", a key read from XML holds null for it.
    private static String[][] emptyAsNull(String[][] components)
    {
        return components == null ? null : Arrays.stream(components).map(component -> Arrays.stream(component)
                        .map(part -> "".equals(part) ? null : part).toArray(String[]::new)).toArray(String[][]::new);
    }

    private static boolean equalNames(Object first, Object second)
    {
        return first == null ? second == null : first.equals(second);
    }
}
