package com.lorvemex.core.servers;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The metadata of a filter that applies inside a sub-query filter of the list: its properties are those of the
 * table that the sub-query gives an alias, the table of an entity or of one of its collections. The filter restricts
 * the rows of that sub-query and names no column of the list. In a mapping file it is a "subqueryFilter" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubqueryListFilterMetaData", namespace = "http://www.lorvemex.com/core")
public class SubqueryListFilterMetaData extends ListFilterMetaData
{
    @XmlAttribute(name = "subquery", required = true)
    private String subqueryId;
    @XmlAttribute(required = true)
    private String alias;
    @XmlAttribute(name = "entity", required = true)
    private QName entityQName;
    @XmlAttribute(name = "collection")
    private String collectionId;

    /**
     * @return The identifier of the sub-query filter that the filter applies inside.
     */
    public String getSubqueryId()
    {
        return subqueryId;
    }

    /**
     * @return The alias of the table in the sub-query.
     */
    public String getAlias()
    {
        return alias;
    }

    /**
     * @return The entity whose mapping names the table.
     */
    public QName getEntityQName()
    {
        return entityQName;
    }

    /**
     * @return The collection of the entity whose table it is, or null for the entity's own table.
     */
    public String getCollectionId()
    {
        return collectionId;
    }
}
