package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.database.dataTypes.DataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The mapping of one column. In a mapping file it is written as a "property" element whose attributes are its
 * members.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyMapping", namespace = "http://www.lorvemex.com/core")
public class PropertyMapping implements ICompressedPropertyMapping
{
    @XmlAttribute(name = "column", required = true)
    private String columnName;
    @XmlAttribute(name = "name")
    private String propertyName;
    @XmlAttribute(name = "type", required = true)
    private DataType columnType;
    @XmlAttribute(name = "access")
    private int access;
    @XmlAttribute
    private int length;
    @XmlAttribute(name = "primaryKey")
    private boolean isPrimaryKey;
    @XmlAttribute(name = "key")
    private boolean isKey;
    @XmlAttribute(name = "entityType")
    private boolean isEntityType;
    @XmlAttribute(name = "description")
    private boolean isDescriptionProperty;
    @XmlAttribute(name = "sort")
    private boolean isSortProperty;
    @XmlAttribute(name = "objectXML")
    private boolean isObjectXML;
    @XmlAttribute(name = "compressed")
    private boolean isCompressedProperty;
    @XmlAttribute(name = "caseInsensitiveFor")
    private String caseInsensitiveColumnForProperty;

    /**
     * Create an empty mapping, for JAXB.
     */
    public PropertyMapping()
    {
    }

    /**
     * Map a column that no entity property feeds.
     *
     * @param columnName
     *            The column.
     * @param columnType
     *            Its data type.
     */
    public PropertyMapping(String columnName, DataType columnType)
    {
        this(columnName, null, columnType, 0);
    }

    /**
     * Map a column to a property.
     *
     * @param columnName
     *            The column.
     * @param propertyName
     *            The property path, "XML" for the entity's XML or "id" for the row identifier.
     * @param columnType
     *            Its data type.
     * @param access
     *            The access code the mapping was declared with (kept as declared).
     */
    public PropertyMapping(String columnName, String propertyName, DataType columnType, int access)
    {
        this.columnName = columnName;
        this.propertyName = propertyName;
        this.columnType = columnType;
        this.access = access;
    }

    @Override
    public String getColumnName()
    {
        return columnName;
    }

    @Override
    public String getPropertyName()
    {
        return propertyName;
    }

    @Override
    public DataType getColumnType()
    {
        return columnType;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    @Override
    public void setLength(int length)
    {
        this.length = length;
    }

    @Override
    public boolean getIsPrimaryKey()
    {
        return isPrimaryKey;
    }

    @Override
    public void setIsPrimaryKey(boolean isPrimaryKey)
    {
        this.isPrimaryKey = isPrimaryKey;
    }

    @Override
    public boolean getIsKey()
    {
        return isKey;
    }

    @Override
    public void setIsKey(boolean isKey)
    {
        this.isKey = isKey;
    }

    @Override
    public boolean getIsEntityType()
    {
        return isEntityType;
    }

    @Override
    public void setIsEntityType(boolean isEntityType)
    {
        this.isEntityType = isEntityType;
    }

    @Override
    public boolean getIsDescriptionProperty()
    {
        return isDescriptionProperty;
    }

    @Override
    public void setIsDescriptionProperty(boolean isDescriptionProperty)
    {
        this.isDescriptionProperty = isDescriptionProperty;
    }

    @Override
    public boolean getIsSortProperty()
    {
        return isSortProperty;
    }

    @Override
    public void setIsSortProperty(boolean isSortProperty)
    {
        this.isSortProperty = isSortProperty;
    }

    @Override
    public boolean getIsObjectXML()
    {
        return isObjectXML;
    }

    @Override
    public void setIsObjectXML(boolean isObjectXML)
    {
        this.isObjectXML = isObjectXML;
    }

    @Override
    public boolean getIsCompressedProperty()
    {
        return isCompressedProperty;
    }

    @Override
    public String getCaseInsensitiveColumnForProperty()
    {
        return caseInsensitiveColumnForProperty;
    }

    @Override
    public String toString()
    {
        return columnName + "(" + propertyName + ")";
    }
}
