package com.lorvemex.core.utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Property values by their keys, in the order they were added. In XML the map is the list of its values, each
 * holding its own key:
 *
 * <pre>
 * &lt;core:propertyValueMap&gt;
 *   &lt;core:stringPropertyValue&gt;&lt;core:key&gt;k&lt;/core:key&gt;&lt;core:writeOnly&gt;false&lt;/core:writeOnly&gt;&lt;core:value&gt;v&lt;/core:value&gt;&lt;/core:stringPropertyValue&gt;
 *   &lt;core:filePropertyValue&gt;...&lt;core:fileName&gt;a.p12&lt;/core:fileName&gt;&lt;core:fileData&gt;(Base64)&lt;/core:fileData&gt;&lt;/core:filePropertyValue&gt;
 * &lt;/core:propertyValueMap&gt;
 * </pre>
 */
@XmlRootElement(name = "propertyValueMap", namespace = "http://www.lorvemex.com/core")
@XmlType(name = "PropertyValueMap", namespace = "http://www.lorvemex.com/core")
@XmlAccessorType(XmlAccessType.NONE)
public class PropertyValueMap extends LinkedHashMap<String, IPropertyValue>
{
    private static final long serialVersionUID = 1L;

    /** The values while the map is written to or read from XML. */
    @XmlElements({
                    @XmlElement(name = "stringPropertyValue", namespace = "http://www.lorvemex.com/core",
                                type = StringPropertyValue.class),
                    @XmlElement(name = "filePropertyValue", namespace = "http://www.lorvemex.com/core",
                                type = FilePropertyValue.class) })
    private List<IPropertyValue> propertyValues;

    /**
     * Put a value under a key; with a null key the value is put under its own key.
     *
     * @param key
     *            The key, or null to use value.getKey().
     * @param value
     *            The value.
     * @return The value that the key held before, or null.
     */
    @Override
    public IPropertyValue put(String key, IPropertyValue value)
    {
        return super.put(key == null ? value.getKey() : key, value);
    }

    @SuppressWarnings("unused")
    private void beforeMarshal(Marshaller marshaller)
    {
        propertyValues = new ArrayList<IPropertyValue>(values());
    }

    @SuppressWarnings("unused")
    private void afterMarshal(Marshaller marshaller)
    {
        propertyValues = null;
    }

    @SuppressWarnings("unused")
    private void afterUnmarshal(Unmarshaller unmarshaller, Object parent)
    {
        if (propertyValues != null)
        {
            for (IPropertyValue value : propertyValues)
            {
                put(value.getKey(), value);
            }
        }
        propertyValues = null;
    }
}
