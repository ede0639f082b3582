package com.lorvemex.core.servers;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * The metadata of a list of a server, written in a mapping file as a "list" element with its "filter",
 * "joinFilter" and "subqueryFilter" elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListMetaData", namespace = "http://www.lorvemex.com/core")
public class ListMetaData implements IListMetaData
{
    @XmlAttribute(required = true)
    private String name;
    @XmlAttribute
    private boolean cacheable;
    @XmlAttribute(name = "levelProperty")
    private String levelProperty;
    @XmlElements({
        @XmlElement(name = "filter", namespace = "http://www.lorvemex.com/core", type = ListFilterMetaData.class),
        @XmlElement(name = "joinFilter", namespace = "http://www.lorvemex.com/core", type = JoinListFilterMetaData.class),
        @XmlElement(name = "subqueryFilter", namespace = "http://www.lorvemex.com/core",
                    type = SubqueryListFilterMetaData.class) })
    private List<IListFilterMetaData> filterMetaData = new ArrayList<IListFilterMetaData>();

    /**
     * For JAXB.
     */
    public ListMetaData()
    {
    }

    /**
     * @param name
     *            The list name.
     * @param cacheable
     *            Whether the rows of the list may be cached.
     */
    public ListMetaData(String name, boolean cacheable)
    {
        this.name = name;
        this.cacheable = cacheable;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public List<IListFilterMetaData> getFilterMetaData()
    {
        return filterMetaData;
    }

    @Override
    public IListFilterMetaData getFilterMetaData(String filterId)
    {
        for (IListFilterMetaData metaData : filterMetaData)
        {
            if (metaData.getId().equals(filterId))
            {
                return metaData;
            }
        }
        return null;
    }

    @Override
    public String getLevelProperty()
    {
        return levelProperty;
    }
}
