package com.lorvemex.core.servers;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The metadata of a list filter: the properties of the listed entity that it applies to. A filter with several
 * properties matches a row when any of them matches. In a mapping file it is a "filter" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListFilterMetaData", namespace = "http://www.lorvemex.com/core")
@XmlSeeAlso({ JoinListFilterMetaData.class, SubqueryListFilterMetaData.class })
public class ListFilterMetaData implements IListFilterMetaData
{
    @XmlAttribute(required = true)
    private String id;
    @XmlAttribute(name = "properties", required = true)
    @XmlList
    private String[] propertyNames;
    @XmlAttribute
    private boolean required;

    /**
     * For JAXB.
     */
    public ListFilterMetaData()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param propertyNames
     *            The property paths it applies to.
     * @param required
     *            Whether the list must be given a value for it.
     */
    public ListFilterMetaData(String id, String[] propertyNames, boolean required)
    {
        this.id = id;
        this.propertyNames = propertyNames;
        this.required = required;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String[] getPropertyNames()
    {
        return propertyNames;
    }

    @Override
    public boolean isRequired()
    {
        return required;
    }
}
