/*
 * Holds one collection mapping bound by JAXB from a mapping file: attributes give the id, property
 * path and table, and nested property and index elements fill the two lists, which the getters
 * return live rather than copied.
 */
package com.lorvemex.core.persistence.mapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A collection mapping, written in a mapping file as a "collection" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CollectionMapping", namespace = "http://www.lorvemex.com/core")
public class CollectionMapping implements ICollectionMapping
{
    @XmlAttribute(required = true)
    private String id;
    @XmlAttribute(name = "property")
    private String propertyName;
    @XmlAttribute(name = "table", required = true)
    private String tableName;
    /**
     * The type attribute tells JAXB which class to create for each element, here and for the
     * indexes, as both lists are declared by their interfaces.
     */
    @XmlElement(name = "property", namespace = "http://www.lorvemex.com/core", type = PropertyMapping.class)
    private List<IPropertyMapping> propertyMappings = new ArrayList<IPropertyMapping>();
    @XmlElement(name = "index", namespace = "http://www.lorvemex.com/core", type = Index.class)
    private List<IIndex> indexes = new ArrayList<IIndex>();

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getPropertyName()
    {
        return propertyName;
    }

    @Override
    public String getTableName()
    {
        return tableName;
    }

    @Override
    public List<IPropertyMapping> getPropertyMappings()
    {
        return propertyMappings;
    }

    @Override
    public IPropertyMapping getPropertyMapping(String propertyName)
    {
        // Exact, case-sensitive match; with duplicate paths the first in file order wins, and a
        // null argument throws NullPointerException.
        for (IPropertyMapping mapping : propertyMappings)
        {
            if (propertyName.equals(mapping.getPropertyName()))
            {
                return mapping;
            }
        }
        return null;
    }

    @Override
    public List<IIndex> getIndexes()
    {
        return indexes;
    }
}
