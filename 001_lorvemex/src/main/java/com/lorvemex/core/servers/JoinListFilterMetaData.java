package com.lorvemex.core.servers;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The metadata of a filter that applies to properties of a joined entity: the filter makes the list take the join
 * with that identifier. In a mapping file it is a "joinFilter" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JoinListFilterMetaData", namespace = "http://www.lorvemex.com/core")
public class JoinListFilterMetaData extends ListFilterMetaData implements IJoinListFilterMetaData
{
    @XmlAttribute(name = "join", required = true)
    private String joinId;

    /**
     * For JAXB.
     */
    public JoinListFilterMetaData()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param joinId
     *            The identifier (alias) of the join.
     * @param propertyNames
     *            The property paths of the joined entity.
     * @param required
     *            Whether the list must be given a value for it.
     */
    public JoinListFilterMetaData(String id, String joinId, String[] propertyNames, boolean required)
    {
        super(id, propertyNames, required);
        this.joinId = joinId;
    }

    @Override
    public String getJoinId()
    {
        return joinId;
    }
}
