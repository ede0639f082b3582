package com.lorvemex.core.application.process;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Application process data held in memory, in the order the items were first stored. Nothing of
 * it is bound to XML: XMLApplicationProcessData writes its items itself.
 */
@XmlTransient
public class ApplicationProcessData implements IApplicationProcessData
{
    /** The data type of each item, by name. */
    @XmlTransient
    private final Map<String, IApplicationProcessDataType> types = new LinkedHashMap<>();

    /** The value of each item, by name. */
    @XmlTransient
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public void setData(IApplicationProcessDataType type, Object data) throws ApplicationProcessException
    {
        if (type.getName() == null || type.getName().isEmpty())
        {
            throw new ApplicationProcessException("Process data must have a name");
        }
        store(type, data);
    }

    @Override
    public void setData(String name, Object data) throws ApplicationProcessException
    {
        setData(typeFor(name, data), data);
    }

    @Override
    public void put(String name, Object data)
    {
        store(typeFor(name, data), data);
    }

    private void store(IApplicationProcessDataType type, Object data)
    {
        types.put(type.getName(), type);
        values.put(type.getName(), data);
    }

    /**
     * The type already stored under the name, otherwise one named by the value's class, or Object
     * for null.
     */
    private IApplicationProcessDataType typeFor(String name, Object data)
    {
        IApplicationProcessDataType type = types.get(name);
        if (type == null)
        {
            type = new ApplicationProcessDataType(name, data == null ? Object.class : data.getClass());
        }
        return type;
    }

    @Override
    public Object getData(IApplicationProcessDataType type) throws NoApplicationDataElementException
    {
        return getData(type.getName());
    }

    @Override
    public Object getData(String name) throws NoApplicationDataElementException
    {
        if (!values.containsKey(name))
        {
            throw new NoApplicationDataElementException(name);
        }
        return values.get(name);
    }

    @Override
    public Object get(IApplicationProcessDataType type)
    {
        return values.get(type.getName());
    }

    @Override
    public Boolean getBooleanData(String name, Boolean defaultValue)
    {
        Object value = values.get(name);
        if (value == null)
        {
            return defaultValue;
        }
        return value instanceof Boolean ? (Boolean) value : Boolean.valueOf(value.toString());
    }

    @Override
    public Object getDataWithShortName(String shortName)
    {
        for (Map.Entry<String, Object> entry : values.entrySet())
        {
            if (entry.getKey().equals(shortName) || entry.getKey().endsWith("." + shortName))
            {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public boolean containsData(IApplicationProcessDataType type)
    {
        return values.containsKey(type.getName());
    }

    @Override
    public boolean containsNotNullData(IApplicationProcessDataType type)
    {
        return containsNotNullData(type.getName());
    }

    @Override
    public boolean containsNotNullData(String name)
    {
        return values.get(name) != null;
    }

    @Override
    public void remove(IApplicationProcessDataType type)
    {
        types.remove(type.getName());
        values.remove(type.getName());
    }

    /**
     * @return The data types of the stored items, in the order they were first stored.
     */
    @Override
    public Iterator<IApplicationProcessDataType> iterator()
    {
        return types.values().iterator();
    }

    /**
     * @return Each item as "name (type)=value", comma separated, in braces.
     */
    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder("{");
        for (IApplicationProcessDataType type : types.values())
        {
            if (text.length() > 1)
            {
                text.append(", ");
            }
            text.append(type).append('=').append(values.get(type.getName()));
        }
        return text.append('}').toString();
    }
}
