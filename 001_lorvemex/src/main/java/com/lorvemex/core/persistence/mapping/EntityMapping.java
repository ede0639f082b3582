/*
 * Holds an entity mapping as JAXB reads it from a core:entityMapping element: attributes name the
 * mapped entity, its key, table, timestamp property, server class and key type, and child elements
 * fill the lists of property, collection, index and list mappings. MappingManager files each
 * loaded mapping under getMappedEntityQName, whereas getEntityQName names the mapping type itself.
 * The lookup methods scan their list in file order and return the first match or null.
 */
package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.persistence.KeyType;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListMetaData;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The entity mapping, read from a mapping file (root element core:entityMapping) by the XML deserializer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityMapping", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "entityMapping", namespace = "http://www.lorvemex.com/core")
public class EntityMapping implements IEntityMapping
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the mapping entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "entityMapping", "core");

    /**
     * Kept as a compile-time constant so the XmlElement annotations below can use it.
     */
    private static final String CORE = "http://www.lorvemex.com/core";

    /**
     * Held as the raw version string; getVersion converts it on each call and setVersion stores
     * only the string form.
     */
    @XmlAttribute(name = "version")
    private String version;
    @XmlAttribute(name = "entity", required = true)
    private QName mappedEntityQName;
    @XmlAttribute(name = "key")
    private QName mappedEntityKeyQName;
    @XmlAttribute(name = "table", required = true)
    private String tableName;
    @XmlAttribute(name = "timestampProperty")
    private String timestampProperty;
    @XmlAttribute(name = "server")
    private String serverClassName;
    /**
     * Stays GUID unless the file sets the primaryKeyType attribute to another KeyType name.
     */
    @XmlAttribute(name = "primaryKeyType")
    private KeyType primaryKeyType = KeyType.GUID;
    /**
     * Each type attribute names the concrete class JAXB creates, since these lists are declared
     * with interfaces.
     */
    @XmlElement(name = "property", namespace = CORE, type = PropertyMapping.class)
    private List<IPropertyMapping> propertyMappings = new ArrayList<IPropertyMapping>();
    @XmlElement(name = "collection", namespace = CORE, type = CollectionMapping.class)
    private List<ICollectionMapping> collectionMappings = new ArrayList<ICollectionMapping>();
    @XmlElement(name = "index", namespace = CORE, type = Index.class)
    private List<IIndex> indexes = new ArrayList<IIndex>();
    @XmlElement(name = "list", namespace = CORE, type = ListMetaData.class)
    private List<IListMetaData> lists = new ArrayList<IListMetaData>();

    @Override
    public QName getEntityQName()
    {
        // The QName of the mapping entity type itself, the same for every instance; the mapped
        // entity comes from getMappedEntityQName.
        return ENTITY_QNAME;
    }

    @Override
    public IVersion getVersion()
    {
        // A missing version attribute gives null rather than a default version.
        return version == null ? null : Version.getInstance(version);
    }

    @Override
    public void setVersion(IVersion version)
    {
        this.version = version == null ? null : version.getVersionString();
    }

    @Override
    public QName getMappedEntityQName()
    {
        return mappedEntityQName;
    }

    @Override
    public void setMappedEntityQName(QName entityQName)
    {
        this.mappedEntityQName = entityQName;
    }

    @Override
    public QName getMappedEntityKeyQName()
    {
        return mappedEntityKeyQName;
    }

    @Override
    public void setMappedEntityKeyQName(QName keyQName)
    {
        this.mappedEntityKeyQName = keyQName;
    }

    @Override
    public String getTableName()
    {
        return tableName;
    }

    @Override
    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    @Override
    public KeyType getPrimaryKeyType()
    {
        return primaryKeyType;
    }

    @Override
    public void setPrimaryKeyType(KeyType keyType)
    {
        this.primaryKeyType = keyType;
    }

    @Override
    public List<IPropertyMapping> getPropertyMappings()
    {
        return propertyMappings;
    }

    @Override
    public IPropertyMapping getPropertyMapping(String propertyName)
    {
        // Exact, case-sensitive match on the property path; the first mapping wins if a path
        // repeats, and a null argument throws NullPointerException.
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
    public IPropertyMapping getColumnMapping(String columnName)
    {
        // Column names compare ignoring case, so asking for USER_NAME finds a mapping with column
        // user_name; the first match wins.
        for (IPropertyMapping mapping : propertyMappings)
        {
            if (columnName.equalsIgnoreCase(mapping.getColumnName()))
            {
                return mapping;
            }
        }
        return null;
    }

    @Override
    public List<ICollectionMapping> getCollectionMappings()
    {
        return collectionMappings;
    }

    @Override
    public ICollectionMapping getCollectionMapping(String id)
    {
        // Exact match on id; a null argument throws NullPointerException.
        for (ICollectionMapping mapping : collectionMappings)
        {
            if (id.equals(mapping.getId()))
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

    @Override
    public void addIndex(IIndex index)
    {
        // Appends to the same list getIndexes returns, with no check for an index already present.
        indexes.add(index);
    }

    @Override
    public IListMetaData getListMetaData(String listName)
    {
        // Returns the first list whose name equals listName, or null when none does.
        for (IListMetaData list : lists)
        {
            if (list.getName().equals(listName))
            {
                return list;
            }
        }
        return null;
    }

    @Override
    public String getTimestampProperty()
    {
        return timestampProperty;
    }

    @Override
    public String getServerClassName()
    {
        return serverClassName;
    }

    @Override
    public String toString()
    {
        return mappedEntityQName + " -> " + tableName + " " + version;
    }
}
