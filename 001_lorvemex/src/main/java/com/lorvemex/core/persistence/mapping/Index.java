/*
 * Holds one index of a mapping file, filled by JAXB straight into the fields because access is by
 * field; the setters and addColumnName let code build the same index without XML. The name
 * attribute is required in the file, while a missing unique attribute leaves the index non-unique.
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
 * An index of a table, written in a mapping file as an "index" element with its "column" elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Index", namespace = "http://www.lorvemex.com/core")
public class Index implements IIndex
{
    @XmlAttribute(name = "name", required = true)
    private String indexName;
    @XmlAttribute(name = "unique")
    private boolean isUnique;
    /**
     * Starts as an empty list rather than null, so addColumnName works on a new index; each column
     * element gives one entry, kept in the order given.
     */
    @XmlElement(name = "column", namespace = "http://www.lorvemex.com/core")
    private List<String> columnNames = new ArrayList<String>();

    @Override
    public String getIndexName()
    {
        return indexName;
    }

    @Override
    public void setIndexName(String indexName)
    {
        this.indexName = indexName;
    }

    @Override
    public boolean getIsUnique()
    {
        return isUnique;
    }

    @Override
    public void setIsUnique(boolean isUnique)
    {
        this.isUnique = isUnique;
    }

    @Override
    public List<String> getColumnNames()
    {
        // Returns the live list, not a copy, so a caller's changes alter the index itself.
        return columnNames;
    }

    @Override
    public void addColumnName(String columnName)
    {
        columnNames.add(columnName);
    }
}
